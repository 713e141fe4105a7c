// Stand-in for the SDK's own dialogs, which this project does not hold (10001 is its sign-in
// dialog): a plain dialog that names the one asked for.
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

public class DialogFactory {

    public static Dialog create(Activity activity, int dialogId) {
        Dialog dialog = new Dialog(activity);
        TextView text = new TextView(activity);
        text.setText("SDK dialog " + dialogId);
        dialog.setContentView(text);
        return dialog;
    }
}

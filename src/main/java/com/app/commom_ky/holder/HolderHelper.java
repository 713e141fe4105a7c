/*
 * Keeps one shared instance that inflates a layout by id for a dialog to attach.
 */
package com.app.commom_ky.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class HolderHelper {

    private static final HolderHelper instance = new HolderHelper();

    public static HolderHelper getInstance() {
        return instance;
    }

    /**
     * @return the layout inflated and not yet attached, for the caller to add to its dialog
     */
    public View fillViewToDialog(Context context, int layoutId) {
        // With a null parent the root's layout_ attributes are not applied, so the caller sets the
        // size when it adds the view.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}

/*
 * The hosted fragment draws into the root view through loadRootHolder and is told to tear down its
 * view before the dialog closes.
 */
package com.app.commom_ky.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;

/**
 * A dialog in the SDK's "dialog" style that hosts one SupportBaseFragment and tears its view down
 * when it is dismissed.
 */
public class BaseDialog extends Dialog implements ISupportDialog {

    private SupportBaseFragment fragment;

    public BaseDialog(Activity activity) {
        // The style id is looked up by name, and an unknown name gives 0, which leaves the dialog
        // on the default dialog theme.
        super(activity, ResourceUtils.getStyleId("dialog"));
    }

    public void loadRootHolder(ViewGroup rootHolder, SupportBaseFragment fragment) {
        this.fragment = fragment;
        fragment.fillViewHolder(rootHolder);
    }

    @Override
    public void dismiss() {
        // No fragment is set if loadRootHolder never ran, and then there is no view to tear down.
        if (fragment != null) {
            fragment.onDestroyView();
        }
        super.dismiss();
    }
}

/*
 * Base for pages that fill a dialog's holder view; the context is taken from the hosting dialog at
 * construction, so mContext is ready by the time fillViewHolder runs.
 */
package com.app.commom_ky.base;

import android.content.Context;
import android.view.ViewGroup;

import com.app.commom_ky.holder.ISupportDialog;

/**
 * A page drawn into an ISupportDialog's view holder.
 */
public abstract class SupportBaseFragment {

    protected Context mContext;

    public SupportBaseFragment(ISupportDialog supportDialog) {
        mContext = supportDialog.getContext();
    }

    public abstract void fillViewHolder(ViewGroup viewHolder);

    /**
     * Called when the hosting dialog is dismissed.
     */
    public void onDestroyView() {
    }
}

/*
 * The host contract for a fragment: the context to inflate with, and a way to close the host.
 */
package com.app.commom_ky.holder;

import android.content.Context;

/**
 * The dialog that hosts a SupportBaseFragment.
 */
public interface ISupportDialog {

    Context getContext();

    void dismiss();
}

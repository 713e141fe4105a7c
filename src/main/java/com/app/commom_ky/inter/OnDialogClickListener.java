/*
 * Callback for a two-button dialog: one method for confirm, one for cancel.
 */
package com.app.commom_ky.inter;

public interface OnDialogClickListener {

    void onConfirm();

    void onCancel();
}

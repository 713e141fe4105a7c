/*
 * Reports a change of login state as an integer code.
 */
package com.app.commom_ky.callback;

public interface OnLoginStateCallback {

    void onStateChange(int state);
}

/*
 * The game-facing payment result: the server order id on success, a message on failure.
 */
package com.app.pay_ky.inters;

public interface PayCallBack {

    void onPaySuccess(String orderId);

    void onPayFailure(String message);
}

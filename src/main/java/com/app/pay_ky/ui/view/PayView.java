/*
 * Callbacks for the pay flow: PayPresenter calls the loading, failure and result methods, and the
 * toast methods are left for the implementer's own messages.
 */
package com.app.pay_ky.ui.view;

import com.app.pay_ky.entity.PayOrderInfo;

/**
 * What PayPresenter reports to, on the UI thread.
 */
public interface PayView {

    void showLoadingView();

    void loadDataFail(String message);

    void dismissLoadView();

    void onPayOrderSuccess(PayOrderInfo payOrderInfo);

    void onPayOrderFailure(String message);

    void onPayConsumeSuccess(PayOrderInfo payOrderInfo);

    void showToast(String text);

    void showToast(int message);

    void onQueryUnConsumeOrderResult(int result, String purchaseToken);
}

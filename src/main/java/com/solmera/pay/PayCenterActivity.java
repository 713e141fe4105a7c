/*
 * Runs the payment as a chain of callbacks. onCreate posts the order, onPayOrderSuccess keeps the
 * server order id and starts billing, onPurchasesUpdated keeps the purchase and consumes it,
 * onConsumeFinished has the server verify it, and onPayConsumeSuccess reports success. mMgOrderId
 * and mPurchase are set by earlier steps and read by later ones, and every end path calls finish.
 */
package com.solmera.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.pay.CurrencyBean;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.entity.PayOrderInfo;
import com.app.pay_ky.inters.PayDelegate;
import com.app.pay_ky.ui.presenter.PayPresenter;
import com.app.pay_ky.ui.view.PayView;
import com.solmera.pay.google.billing.BillingListener;
import com.solmera.pay.google.billing.BillingManager;

import java.util.List;

/**
 * Runs one payment with no screen of its own: the pay server places the order, billing buys the
 * product and consumes it, the pay server verifies the purchase, and PayDelegate's callback hears
 * the result. Any failure on the way ends it with onPayFailure.
 */
public class PayCenterActivity extends Activity implements PayView, BillingListener {

    private static final String ORDER_PAY_INFO = "order_pay_info";

    private OrderPayInfo mOrderPayInfo;
    private PayPresenter mPayPresenter;
    private BillingManager mBillingManager;
    private String mMgOrderId;
    private Purchase mPurchase;

    /**
     * The order travels as a Serializable extra, so OrderPayInfo must stay Serializable; no flags
     * are set, so the caller's task hosts the activity.
     */
    public static void launch(Activity activity, OrderPayInfo orderPayInfo) {
        Intent intent = new Intent(activity, PayCenterActivity.class);
        intent.putExtra(ORDER_PAY_INFO, orderPayInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back by cast; a launch without the extra leaves it null.
        mOrderPayInfo = (OrderPayInfo) getIntent().getSerializableExtra(ORDER_PAY_INFO);
        mPayPresenter = new PayPresenter(this);
        mPayPresenter.initOrderInfo(mOrderPayInfo);
        // Runs on every onCreate, so a re-created activity posts the order again.
        mPayPresenter.doGooglePay();
    }

    /**
     * Single exit for failures: toast, tell the game if a callback is set, then close.
     */
    private void payFailure(String message) {
        showToast(message);
        if (PayDelegate.mCallBack != null) {
            PayDelegate.mCallBack.onPayFailure(message);
        }
        finish();
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void loadDataFail(String message) {
        payFailure(message);
    }

    @Override
    public void dismissLoadView() {
    }

    @Override
    public void onPayOrderSuccess(PayOrderInfo payOrderInfo) {
        mMgOrderId = payOrderInfo.getOrder_id();
        // Billing starts only after the server returns an order id, so mMgOrderId is ready for
        // verification; the product id comes from the order the game launched with.
        mBillingManager = new BillingManager(mOrderPayInfo.getGoogle_pay_id(), 2);
        // This activity serves as both the billing host and the listener for its callbacks.
        mBillingManager.init(this, this);
    }

    @Override
    public void onPayOrderFailure(String message) {
        payFailure(message);
    }

    @Override
    public void onPayConsumeSuccess(PayOrderInfo payOrderInfo) {
        // mPurchase was set in onPurchasesUpdated; the report pairs the server order id with the
        // billing order id, KRW and the game's amount.
        SDKDanaClient.postPaySuccess(mMgOrderId, CurrencyBean.KRW_TYPE, mPurchase.getOrderId(), 1, mOrderPayInfo.getPay_amount());
        if (PayDelegate.mCallBack != null) {
            PayDelegate.mCallBack.onPaySuccess(mMgOrderId);
        }
        finish();
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onQueryUnConsumeOrderResult(int result, String purchaseToken) {
    }

    @Override
    public void onBillingClientSetupFinished(int responseCode) {
        // Only negative codes end the payment here; other codes leave it to billing's later
        // callbacks.
        if (responseCode < 0) {
            payFailure("Payment initialization failed");
        }
    }

    @Override
    public void onQueryPurchasesFinished(int responseCode, List<PurchaseHistoryRecord> purchases) {
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Only the first purchase in the list is consumed.
        if (result.getResponseCode() == 0 && purchases != null && purchases.size() > 0) {
            mPurchase = purchases.get(0);
            mBillingManager.consumeAsync(mPurchase.getPurchaseToken());
        } else {
            // Code 1, the billing library's user-cancelled code, gets the cancel message; any
            // other code, or code 0 with no purchases, reads as failure.
            payFailure(result.getResponseCode() == 1 ? "Payment cancelled" : "Payment failed");
        }
    }

    @Override
    public void onPurchasesConsume(BillingResult result, List<Purchase> purchases) {
    }

    @Override
    public void onAcknowledge(BillingResult result) {
    }

    @Override
    public void onConsumeFinished(String token, int result) {
        // Only a successful consume, code 0, sends the purchase for verification, together with
        // the server order id kept from onPayOrderSuccess.
        if (result == 0) {
            mPayPresenter.doConsumeSendToGooogle(mMgOrderId, mPurchase.getOriginalJson(), mPurchase.getSignature(), mPurchase.getPurchaseToken(), mPurchase.getOrderId());
        } else {
            payFailure("Payment failed");
        }
    }
}

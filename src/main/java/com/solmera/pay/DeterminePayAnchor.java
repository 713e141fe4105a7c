/*
 * Runs Google Play billing for gift packages and opens the payment screen for ordinary purchases.
 * Two flows share one BillingManager and one BillingListener: checkReward redeems a
 * pre-registration gift code read from shared preferences, and sendReward places a reward order
 * through a PayPresenter. The isGiftCode flag is set by checkReward and cleared after a gift
 * purchase is consumed, and it decides which flow the listener's purchase and consume callbacks
 * serve. Callers learn the outcome as numeric codes through CheckCallBack, from 10001 (nothing
 * found) to 10006 (order failed), plus 100011 when billing setup fails.
 */
package com.solmera.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.pay.CurrencyBean;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.ActivityStack;
import com.app.commom_ky.utils.KyLog;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.pay_ky.PayAnchor;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.entity.PayOrderInfo;
import com.app.pay_ky.inters.CheckCallBack;
import com.app.pay_ky.inters.PayCallBack;
import com.app.pay_ky.inters.PayDelegate;
import com.app.pay_ky.ui.presenter.PayPresenter;
import com.app.pay_ky.ui.view.PayView;
import com.solmera.pay.google.billing.BillingListener;
import com.solmera.pay.google.billing.BillingManager;

import java.util.List;

public class DeterminePayAnchor extends PayAnchor {
    private PayPresenter mPayPresenter;
    private CheckCallBack mCallBack;
    private String mSkuId;
    private OrderPayInfo orderPayInfo;
    private CheckCallBack sendBack;
    /**
     * Static, so every instance shares the last history record whose SKU matched in
     * onQueryPurchasesFinished.
     */
    private static PurchaseHistoryRecord mPurchase;
    /**
     * Routes the listener: while true, purchases whose JSON holds the gift code are consumed and
     * redeemed through mGiftPresenter instead of the reward path.
     */
    private boolean isGiftCode=false;
    private String giftCode;
    private Purchase giftPurchase;
    private PayPresenter mGiftPresenter;
    public void checkReward() {
        // The flag is set before the stored code is checked, so it stays true even when the method
        // returns early with no code.
        isGiftCode=true;
        Activity activity = ActivityStack.getTopActivity();
        giftCode =  AppSharedPreferences.getString("pre_registration_gift_code");
        if( null == giftCode || giftCode.length()==0){
            return;
        }
        //预注册礼包id
        KyLog.checkReward("预注册礼包id="+giftCode+";"+ UserInfoOperateUtil.getGameRoleInfo().toString());
        // Replaces any manager already held, and sendReward only builds a manager when none
        // exists, so a later sendReward reuses this one.
        billingManager = new BillingManager(giftCode, 3);
        billingManager.init(activity, billingListener);
        // Every view callback is empty; the gift is redeemed only through doSendGooogleGift once
        // consumption finishes.
        mGiftPresenter=new PayPresenter(new PayView() {
            @Override
            public void showLoadingView() {

            }

            @Override
            public void loadDataFail(String message) {

            }

            @Override
            public void dismissLoadView() {

            }

            @Override
            public void onPayOrderSuccess(PayOrderInfo payOrderInfo) {

            }

            @Override
            public void onPayOrderFailure(String message) {

            }

            @Override
            public void onPayConsumeSuccess(PayOrderInfo payOrderInfo) {

            }

            @Override
            public void showToast(String text) {

            }

            @Override
            public void showToast(int message) {

            }

            @Override
            public void onQueryUnConsumeOrderResult(int result, String purchaseToken) {

            }
        });
    }
    public void pay(final OrderPayInfo orderPayInfo, PayCallBack mCallBack) {
        Activity activity = ActivityStack.getTopActivity();
        if(activity == null){
            return;
        }
        // The callback goes into PayDelegate's static field, not onto this object; with no top
        // activity the method returns before storing it.
        PayDelegate.mCallBack = mCallBack;
        PayCenterActivity.launch(activity, orderPayInfo);
    }
    BillingManager billingManager;
    String TAG="=====PAY DeterminePayAnchor====";

    @Override
    public void sendReward(final OrderPayInfo orderPayInfo, CheckCallBack sendBack) {
        // Kept in fields because the listener callbacks and the presenter view below read them
        // later.
        this.orderPayInfo = orderPayInfo;
        this.sendBack = sendBack;
        // A manager is built only on the first call; later calls reuse it and its listener.
        if (billingManager == null) {
                Activity activity = ActivityStack.getTopActivity();
                if (activity != null) {
                    billingManager = new BillingManager(mSkuId, 1);
                    billingManager.init(activity, billingListener);
                } else {
                    // With no top activity, 10005 is reported but the order below is still placed.
                    if (this.sendBack != null) {
                        this.sendBack.onCallBack(10005, "Gift package sending failed");
                    }
                }
        }
        // The view turns presenter results into CheckCallBack codes: a failed load or order gives
        // 10006, and a placed order gives 10003.
        mPayPresenter = new PayPresenter(new PayView() {
            @Override
            public void showLoadingView() {

            }

            @Override
            public void loadDataFail(String message) {
                if (DeterminePayAnchor.this.sendBack != null) {
                    DeterminePayAnchor.this.sendBack.onCallBack(10006, "Failed to place order");
                }
            }

            @Override
            public void dismissLoadView() {

            }

            @Override
            public void onPayOrderSuccess(PayOrderInfo payOrderInfo) {
                // Copies the server's order id into the stored order info before reporting, so
                // later steps see the server-side id.
                DeterminePayAnchor.this.orderPayInfo.setMg_order_id(payOrderInfo.getOrder_id());
                if (DeterminePayAnchor.this.sendBack != null) {
                    DeterminePayAnchor.this.sendBack.onCallBack(10003, "No gift bag to distribute.");
                }
            }

            @Override
            public void onPayOrderFailure(String message) {
                if (DeterminePayAnchor.this.sendBack != null) {
                    DeterminePayAnchor.this.sendBack.onCallBack(10006, "Failed to place order");
                }
            }

            @Override
            public void onPayConsumeSuccess(PayOrderInfo payOrderInfo) {

            }

            @Override
            public void showToast(String text) {

            }

            @Override
            public void showToast(int message) {

            }

            @Override
            public void onQueryUnConsumeOrderResult(int result, String purchaseToken) {
                // Only result 12 triggers consumption of the returned token, and completion
                // arrives in onConsumeFinished.
                if (result == 12) {
                    billingManager.consumeAsync(purchaseToken);
                }
            }
        });
        // Order info, resource id and base URL are set on the presenter before doRewardGooglePay
        // sends the request for the Google product id.
        mPayPresenter.initOrderInfo(this.orderPayInfo);
        mPayPresenter.initResourceId(SDKSetUtils.getPayResourceId());
        mPayPresenter.initBaseUrl(SDKSetUtils.getPayUrl());
        mPayPresenter.doRewardGooglePay(orderPayInfo.getGoogle_pay_id());
    }

    BillingListener billingListener = new BillingListener() {
        @Override
        public void onBillingClientSetupFinished(int responseCode) {
            // Only negative setup codes count as failure; zero and positive codes report nothing.
            if (responseCode < 0) {
                if (mCallBack != null) {
                    mCallBack.onCallBack(100011, "Payment initialization failed");
                }
            }
        }

        @Override
        public void onQueryPurchasesFinished(int responseCode, List<PurchaseHistoryRecord> purchases) {
            //查询完成
            if (purchases != null && purchases.size() > 0) {
                boolean findGiftPackage = false;
                // Stops at the first record whose SKU equals mSkuId, so with duplicates the
                // earliest match is kept.
                for (PurchaseHistoryRecord purchase : purchases) {
                    if (TextUtils.equals(mSkuId, purchase.getSku())) {
                        findGiftPackage = true;
                        mPurchase = purchase;
                        break;
                    }
                }
                if (findGiftPackage) {
                    if (mCallBack != null) {
                        mCallBack.onCallBack(10002, "Gift bag found");
                    }
                } else {
                    if (mCallBack != null) {
                        mCallBack.onCallBack(10001, "No gift package for inquiry.");
                    }
                }
            } else {
                if (mCallBack != null) {
                    // A null or empty history list is reported the same way as a list with no
                    // match.
                    mCallBack.onCallBack(10001, "No gift package for inquiry.");
                }
            }
        }

        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            // A response code of 0 is the billing library's OK; any other code, or no purchases,
            // falls through to 10001.
            if (result.getResponseCode() == 0
                    && purchases != null && purchases.size() > 0) {
                for(Purchase purchase:purchases){
                    // Matching wraps the code in quotes so it must be a whole JSON string: code
                    // abc matches "abc" in the JSON but not "abcd". The purchase is kept for
                    // onConsumeFinished before consumption starts.
                    if (isGiftCode && purchase.getOriginalJson().contains("\"" + giftCode + "\"")) {
                        giftPurchase=purchase;
                        billingManager.consumeAsync(purchase.getPurchaseToken());
                        return;
                    }
                }
            }
            // Also reached when purchases exist but none carries the gift code, or when isGiftCode
            // is false.
            if (mCallBack != null) {
                mCallBack.onCallBack(10001, "No gift package for inquiry.");
            }
        }

        @Override
        public void onPurchasesConsume(BillingResult result, List<Purchase> purchases) {
            //有可消耗交易
            if(result.getResponseCode()==0&&purchases!=null&&purchases.size()>0){
                // The gift purchase takes priority: once one matches, it is consumed and no other
                // purchase in the list is handled.
                for (Purchase purchase : purchases) {
                    if (isGiftCode  && purchase.getOriginalJson().contains("\"" + giftCode + "\"")) {
                        giftPurchase=purchase;
                        billingManager.consumeAsync(purchase.getPurchaseToken());
                        return;
                    }
                }
                // Each purchase is logged as a KRW payment with quantity 1, then its JSON,
                // signature, token and order id go to mPayPresenter.doConsumeSendToGooogle.
                for(Purchase purchase:purchases){
                        if (isGiftCode  && purchase.getOriginalJson().contains("\"" + giftCode + "\"")) {
                            billingManager.consumeAsync(purchase.getPurchaseToken());
                            continue;
                        }
                    //事件统计
                    SDKDanaClient.postPaySuccess("", CurrencyBean.KRW_TYPE, purchase.getOrderId(), 1, "");
                    mPayPresenter.doConsumeSendToGooogle("",purchase.getOriginalJson(),purchase.getSignature(),purchase.getPurchaseToken(),purchase.getOrderId());
                }
            }
        }
        @Override
        public void onAcknowledge(BillingResult result) {
            //确认收货
        }
        @Override
        public void onConsumeFinished(String token, int result) {
            //消耗完成
            if (result == 0) {
                if(isGiftCode){
                    // Redeems the purchase saved in the purchase callbacks and clears the flag, so
                    // later consumptions follow the reward path below.
                    mGiftPresenter.doSendGooogleGift(giftPurchase.getOriginalJson(),giftPurchase.getSignature(),giftPurchase.getPurchaseToken());
                    isGiftCode=false;
                    return;
                }
                //发放礼包
                SDKDanaClient.sendGetGift(orderPayInfo.getGoogle_pay_id());
                if (DeterminePayAnchor.this.sendBack != null) {
                    DeterminePayAnchor.this.sendBack.onCallBack(10004, "Gift package sent successfully");
                }
            } else {
                if (DeterminePayAnchor.this.sendBack != null) {
                    DeterminePayAnchor.this.sendBack.onCallBack(10005, "Gift package sending failed");
                }
            }
        }
    };
}

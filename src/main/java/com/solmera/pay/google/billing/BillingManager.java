/*
 * Runs one billing task for one product. init opens the billing connection and reports setup to
 * the listener. Then, chosen by the type given at construction, it reads the purchase history,
 * starts a purchase in the given activity, or queries the current purchases, and passes each
 * answer straight to the matching listener method. consumeAsync reports through the listener that
 * init stored, so init must run before it.
 */
package com.solmera.pay.google.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

/**
 * One billing task for one product. The type says what runs once billing is connected: 1 reads
 * the purchase history, 2 buys the product, 3 looks up the bought purchases not yet consumed.
 */
public class BillingManager {

    private final String mSkuId;
    private final int mType;
    private final BillingClient mBillingClient = new BillingClient();
    /**
     * Set only by init and read by consumeAsync, so it stays null until init has run.
     */
    private BillingListener mListener;

    public BillingManager(String skuId, int type) {
        mSkuId = skuId;
        mType = type;
    }

    public void init(final Activity activity, final BillingListener listener) {
        mListener = listener;
        mBillingClient.startConnection(new BillingClient.Listener<Void>() {
            @Override
            public void onResult(BillingResult result, Void value) {
                if (result.getResponseCode() != 0) {
                    // Any failure code is made negative, so a code of 3 is reported as -3 and -2
                    // stays -2. The value 0 is kept for success, and on failure no task starts.
                    listener.onBillingClientSetupFinished(-Math.abs(result.getResponseCode()));
                    return;
                }
                // Success is reported before the task runs, so the listener hears 0 first and the
                // task's answer later. A type other than 1, 2 or 3 gets only this report.
                listener.onBillingClientSetupFinished(0);
                if (mType == 1) {
                    mBillingClient.queryPurchaseHistory(new BillingClient.Listener<List<PurchaseHistoryRecord>>() {
                        @Override
                        public void onResult(BillingResult result, List<PurchaseHistoryRecord> history) {
                            listener.onQueryPurchasesFinished(result.getResponseCode(), history);
                        }
                    });
                } else if (mType == 2) {
                    mBillingClient.launchBillingFlow(activity, mSkuId, new BillingClient.Listener<List<Purchase>>() {
                        @Override
                        public void onResult(BillingResult result, List<Purchase> purchases) {
                            listener.onPurchasesUpdated(result, purchases);
                        }
                    });
                } else if (mType == 3) {
                    mBillingClient.queryPurchases(new BillingClient.Listener<List<Purchase>>() {
                        @Override
                        public void onResult(BillingResult result, List<Purchase> purchases) {
                            listener.onPurchasesConsume(result, purchases);
                        }
                    });
                }
            }
        });
    }

    /**
     * Consumes the purchase with this token, so that its product can be bought again.
     */
    public void consumeAsync(String purchaseToken) {
        mBillingClient.consume(purchaseToken, new BillingClient.Listener<String>() {
            @Override
            public void onResult(BillingResult result, String token) {
                mListener.onConsumeFinished(token, result.getResponseCode());
            }
        });
    }
}

package com.solmera.pay.google.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.h;
import com.android.billingclient.api.o;

import java.util.List;

/**
 * One billing task for one product. The type says what runs once billing is connected: 1 reads
 * the purchase history, 2 buys the product, 3 looks up the bought purchases not yet consumed.
 */
public class BillingManager {

    private final String mSkuId;
    private final int mType;
    private final BillingClient mBillingClient = new BillingClient();
    private BillingListener mListener;

    public BillingManager(String skuId, int type) {
        mSkuId = skuId;
        mType = type;
    }

    public void init(final Activity activity, final BillingListener listener) {
        mListener = listener;
        mBillingClient.startConnection(new BillingClient.Listener<Void>() {
            @Override
            public void onResult(h result, Void value) {
                if (result.b() != 0) {
                    listener.onBillingClientSetupFinished(-Math.abs(result.b()));
                    return;
                }
                listener.onBillingClientSetupFinished(0);
                if (mType == 1) {
                    mBillingClient.queryPurchaseHistory(new BillingClient.Listener<List<o>>() {
                        @Override
                        public void onResult(h result, List<o> history) {
                            listener.onQueryPurchasesFinished(result.b(), history);
                        }
                    });
                } else if (mType == 2) {
                    mBillingClient.launchBillingFlow(activity, mSkuId, new BillingClient.Listener<List<Purchase>>() {
                        @Override
                        public void onResult(h result, List<Purchase> purchases) {
                            listener.onPurchasesUpdated(result, purchases);
                        }
                    });
                } else if (mType == 3) {
                    mBillingClient.queryPurchases(new BillingClient.Listener<List<Purchase>>() {
                        @Override
                        public void onResult(h result, List<Purchase> purchases) {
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
            public void onResult(h result, String token) {
                mListener.onConsumeFinished(token, result.b());
            }
        });
    }
}

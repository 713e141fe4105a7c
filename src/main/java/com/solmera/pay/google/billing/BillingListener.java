package com.solmera.pay.google.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.h;
import com.android.billingclient.api.o;

import java.util.List;

/**
 * What BillingManager reports, on the main thread.
 */
public interface BillingListener {

    /**
     * @param responseCode 0 when connected, negative when billing could not be set up
     */
    void onBillingClientSetupFinished(int responseCode);

    void onQueryPurchasesFinished(int responseCode, List<o> purchases);

    void onPurchasesUpdated(h result, List<Purchase> purchases);

    void onPurchasesConsume(h result, List<Purchase> purchases);

    void onAcknowledge(h result);

    void onConsumeFinished(String token, int result);
}

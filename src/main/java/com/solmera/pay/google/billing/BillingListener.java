/*
 * Callbacks through which BillingManager hands back the outcome of setup, of the one task picked
 * by its type, and of a consume; each method receives the answer of one billing call.
 */
package com.solmera.pay.google.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

/**
 * What BillingManager reports, on the main thread.
 */
public interface BillingListener {

    /**
     * @param responseCode 0 when connected, negative when billing could not be set up
     */
    void onBillingClientSetupFinished(int responseCode);

    void onQueryPurchasesFinished(int responseCode, List<PurchaseHistoryRecord> purchases);

    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);

    void onPurchasesConsume(BillingResult result, List<Purchase> purchases);

    void onAcknowledge(BillingResult result);

    /**
     * Gets the consumed token and the bare response code rather than a BillingResult.
     */
    void onConsumeFinished(String token, int result);
}

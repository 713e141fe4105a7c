// Stand-in for Google Play billing's purchase history record (see BillingClient).
package com.android.billingclient.api;

public class PurchaseHistoryRecord {

    private final String productId;

    PurchaseHistoryRecord(String productId) {
        this.productId = productId;
    }

    public String getSku() {
        return productId;
    }
}

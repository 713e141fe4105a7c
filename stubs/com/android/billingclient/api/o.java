// Stand-in for Google Play billing's purchase history record (see BillingClient).
package com.android.billingclient.api;

public class o {

    private final String productId;

    o(String productId) {
        this.productId = productId;
    }

    /** @return the product id */
    public String b() {
        return productId;
    }
}

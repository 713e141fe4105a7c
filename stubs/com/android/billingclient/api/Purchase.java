// Stand-in for Google Play billing's purchase (see BillingClient): its original JSON holds
// "orderId", "productId" and "purchaseToken".
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    /** @return the signature */
    public String getSignature() {
        return signature;
    }

    /**
     * A single package-private id, where Play billing's Purchase exposes its product ids as a list
     * through getProducts.
     */
    String productId() {
        return json.optString("productId");
    }
}

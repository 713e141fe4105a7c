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

    /** @return the order id */
    public String a() {
        return json.optString("orderId");
    }

    /** @return the original JSON */
    public String b() {
        return originalJson;
    }

    /** @return the purchase token */
    public String c() {
        return json.optString("purchaseToken");
    }

    /** @return the signature */
    public String d() {
        return signature;
    }

    String productId() {
        return json.optString("productId");
    }
}

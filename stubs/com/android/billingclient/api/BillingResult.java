// Stand-in for Google Play billing's result of a call (see BillingClient).
package com.android.billingclient.api;

public class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** @return the response code: 0 done, 1 cancelled by the user, 8 not owned */
    public int getResponseCode() {
        return responseCode;
    }
}

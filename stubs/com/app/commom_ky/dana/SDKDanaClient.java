// Stand-in for the analytics services the SDK reports to, which cannot be reached here: each event
// is only written to the log.
package com.app.commom_ky.dana;

import android.util.Log;

public class SDKDanaClient {

    private static final String TAG = "SDKDanaClient";

    public static void postPaySuccess(String orderId, String currency, String googleOrderId, int count, String price) {
        Log.i(TAG, "pay success: " + orderId + " " + currency + " " + googleOrderId + " " + count + " " + price);
    }

    public static void sendGetGift(String productId) {
        Log.i(TAG, "gift sent: " + productId);
    }
}

/*
 * Writes info-level log lines under one fixed tag; checkReward logs its message as given.
 */
package com.app.commom_ky.utils;

import android.util.Log;

public class KyLog {

    private static final String TAG = "KyLog";

    public static void checkReward(String message) {
        Log.i(TAG, message);
    }
}

/*
 * Reads and writes strings and booleans in a private preference file through CommonPartyInit's
 * context, so CommonPartyInit.init must have run first.
 */
package com.app.commom_ky.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.commom_ky.CommonPartyInit;

/**
 * App-wide settings, kept in their own preference file.
 */
public class AppSharedPreferences {

    private static SharedPreferences preferences() {
        // Fetched on each call; the platform hands back the same cached instance for the same
        // name.
        return CommonPartyInit.mContext.getSharedPreferences("ky_app_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key gives an empty string, not null.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        // apply writes to disk in the background, and a read right after still sees the new value
        // from memory.
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}

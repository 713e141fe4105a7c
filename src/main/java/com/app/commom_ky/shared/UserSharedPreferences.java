/*
 * Same pattern as AppSharedPreferences but over its own file, and it also needs
 * CommonPartyInit.init first.
 */
package com.app.commom_ky.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.commom_ky.CommonPartyInit;

/**
 * The signed-in user's data, kept apart from the app-wide settings.
 */
public class UserSharedPreferences {

    private static SharedPreferences preferences() {
        return CommonPartyInit.mContext.getSharedPreferences("ky_user_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key reads as an empty string, which Gson in UserInfoOperateUtil parses to
        // null.
        return preferences().getString(key, "");
    }

    public static void saveString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}

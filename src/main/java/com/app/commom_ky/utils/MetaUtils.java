/*
 * Named getters wrap one meta-data lookup for the APP_ID, GAME_ID and QD_CODE keys, and each call
 * asks the package manager again.
 */
package com.app.commom_ky.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the <meta-data> entries that the host game sets in its manifest; a missing entry gives "".
 */
public class MetaUtils {

    public static String getAppID(Context context) {
        return getSolmeraParam(context, "APP_ID");
    }

    public static String getGameID(Context context) {
        return getSolmeraParam(context, "GAME_ID");
    }

    public static String getQdCode(Context context) {
        return getSolmeraParam(context, "QD_CODE");
    }

    /**
     * Numbers in the manifest come back as their text, so GAME_ID 1024 reads "1024".
     */
    public static String getSolmeraParam(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.get returns whatever type the manifest value was parsed as, such as Integer,
            // Boolean or String.
            Object value = metaData == null ? null : metaData.get(key);
            // A boolean entry such as android:value="true" comes back as "true".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

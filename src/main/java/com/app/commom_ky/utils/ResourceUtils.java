/*
 * Each getter passes its resource type to getIdentifier for the app's own package, using
 * CommonPartyInit's context, so init must run first.
 */
package com.app.commom_ky.utils;

import com.app.commom_ky.CommonPartyInit;

/**
 * Looks up the app's resource ids by name, so the SDK's code needs no generated R class.
 */
public class ResourceUtils {

    public static int getStringId(String name) {
        return getId(name, "string");
    }

    public static int getMipmapId(String name) {
        return getId(name, "mipmap");
    }

    public static int getStyleId(String name) {
        return getId(name, "style");
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getDimenId(String name) {
        return getId(name, "dimen");
    }

    private static int getId(String name, String type) {
        // getIdentifier returns 0 for an unknown name, and using a 0 id fails later, for example
        // with Resources.NotFoundException on getString.
        return CommonPartyInit.mContext.getResources().getIdentifier(name, type, CommonPartyInit.mContext.getPackageName());
    }
}

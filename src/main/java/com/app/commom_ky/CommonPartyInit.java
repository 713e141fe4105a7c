/*
 * Stores the application context that the preference and resource helpers read, and starts
 * activity tracking, so init must run before those helpers are used.
 */
package com.app.commom_ky;

import android.app.Application;
import android.content.Context;

import com.app.commom_ky.utils.ActivityStack;

/**
 * The SDK's start: the host game calls init from its Application before using the SDK.
 */
public class CommonPartyInit {

    public static Context mContext;

    public static void init(Application application) {
        mContext = application;
        ActivityStack.register(application);
    }
}

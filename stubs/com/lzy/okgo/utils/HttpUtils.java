// Stand-in for the OkGo HTTP library's HttpUtils, which no registry here serves: the one call the
// SDK makes.
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

public class HttpUtils {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

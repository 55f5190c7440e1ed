/*
 * Writes the SDK's log lines at debug, info, warning and error level, all under the one tag
 * FFAdSdk.
 */
package com.dordevel.ffadsdk.Common.Util;

import android.util.Log;

public class FFAdLogger {
    private static final String TAG = "FFAdSdk";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}

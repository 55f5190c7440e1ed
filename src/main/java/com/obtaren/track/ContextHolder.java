package com.obtaren.track;

import android.content.Context;

/**
 * Holds the application context that the library's classes share.
 */
public class ContextHolder {
    private static volatile Context sContext;

    public static Context initAndGet(Context context) {
        if (sContext == null && context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
        return sContext;
    }

    public static Context getContext() {
        return sContext;
    }
}

package com.ss.union.game.sdk.ad.client_bidding.util;

import android.os.Handler;
import android.os.Looper;

/**
 * runOnUIThread runs at once on the UI thread and posts from others; runOnUIThreadByThreadPool
 * always posts, so the caller returns first.
 */
public class CBThreadUtils {
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    public static void runOnUIThreadByThreadPool(Runnable runnable) {
        uiHandler.post(runnable);
    }
}

// Stand-in for the CSJ (bytedance openadsdk) ad network SDK: its start and its ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static String appId;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, String id) {
        appId = id;
    }

    /** The app id given at init, null before. */
    public static String getAppId() {
        return appId;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}

// Stand-in for the GDT (Tencent ad network, com.qq.e) SDK: its start with the app id.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    /** The app id given at init, null before. */
    public static String getAppId() {
        return appId;
    }
}

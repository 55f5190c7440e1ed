package com.dordevel.ffadsdk.AdViews.ffcsj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

/**
 * Starts the CSJ (bytedance) ad network once with its app id; FFAdInitConfig calls init by
 * reflection.
 */
public class FFCsjConfig {
    private static boolean isInit = false;

    public static boolean isInit() {
        return isInit;
    }

    public static void init(Context context, String appId) {
        TTAdSdk.init(context.getApplicationContext(), appId);
        isInit = true;
        FFAdLogger.d("csj init " + appId);
    }
}

package com.dordevel.ffadsdk.AdViews.ffbaidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

/**
 * Starts the Baidu ad network once with its app id; FFAdInitConfig calls init by reflection.
 */
public class FFBaiduConfig {
    private static boolean isInit = false;

    public static boolean isInit() {
        return isInit;
    }

    public static void init(Context context, String appId) {
        BDAdConfig.init(context.getApplicationContext(), appId);
        isInit = true;
        FFAdLogger.d("baidu init " + appId);
    }
}

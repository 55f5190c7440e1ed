package com.dordevel.ffadsdk.AdViews.ffgdt;

import android.content.Context;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * Starts the GDT (Tencent) ad network once with its app id; FFAdInitConfig calls init by
 * reflection.
 */
public class FFGdtConfig {
    private static boolean isInit = false;

    public static boolean isInit() {
        return isInit;
    }

    public static void init(Context context, String appId) {
        GDTAdSdk.init(context.getApplicationContext(), appId);
        isInit = true;
        FFAdLogger.d("gdt init " + appId);
    }
}

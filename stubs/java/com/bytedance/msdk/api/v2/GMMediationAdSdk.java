// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app id given at start-up. Ads load only after initialize with a non-empty app id; no
 * network is asked, every slot with a code id answers with a house ad.
 */
public class GMMediationAdSdk {
    public static final String SDK_VERSION = "3.9.0.0";

    private static volatile boolean initSuccess;
    private static String appId;
    private static String appName;
    private static Context context;
    private static final Map<String, Object> extraInfo = new HashMap<>();

    public static synchronized void initialize(Context ctx, String id, String name) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appId = id;
        appName = name;
        initSuccess = id != null && !id.isEmpty();
    }

    public static boolean configLoadSuccess() {
        return initSuccess;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppName() {
        return appName;
    }

    public static Context getContext() {
        return context;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static synchronized void putExtraInfo(String key, Object value) {
        extraInfo.put(key, value);
    }

    public static synchronized Map<String, Object> getGMSDKExtraInfo() {
        return new HashMap<>(extraInfo);
    }
}

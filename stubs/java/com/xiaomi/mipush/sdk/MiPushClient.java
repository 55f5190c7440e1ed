/*
 * Stand-in for the Xiaomi push SDK's MiPushClient: the MIUI push channel is used only on Xiaomi
 * devices; no push server is reached.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.os.Build;

public class MiPushClient {

    public static boolean shouldUseMIUIPush(Context context) {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

/*
 * Stand-in for the vivo push SDK's PushClient: the vivo push channel is there only on vivo
 * devices; no push server is reached.
 */
package com.vivo.push;

import android.content.Context;
import android.os.Build;

public class PushClient {

    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }
}

// Stand-in for the Baidu ad network SDK (com.baidu.mobads): its start with the app id.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    private static String appsid;

    public static void init(Context context, String id) {
        appsid = id;
    }

    /** The app id given at init, null before. */
    public static String getAppsid() {
        return appsid;
    }
}

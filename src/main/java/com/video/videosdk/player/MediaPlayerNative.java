/*
 * Reports whether the device is on Wi-Fi, judged from ConnectivityManager's active network.
 */
package com.video.videosdk.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MediaPlayerNative {

    /** True while the active network is a connected Wi-Fi one. */
    public static boolean getNetworkIsWIFI(Context context) {
        // Any exception, such as from a null context or a missing network-state permission, yields
        // false instead of reaching the caller.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable t) {
            return false;
        }
    }
}

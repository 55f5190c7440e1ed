package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import unnamed.ContextProvider;

/** The device's network as the event header reports it. */
public class NetworkUtils {
    /** Apps have no access to the MAC address since Android 6; the system answers this value. */
    public static final String DEFAULT_MAC = "02:00:00:00:00:00";

    public static String getMacAddress() {
        return DEFAULT_MAC;
    }

    /** "wifi", "mobile", "ethernet", or "" when offline or unknown. */
    public static String getNetworkAccessType() {
        Context context = ContextProvider.getContext();
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return "";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        return "";
    }
}

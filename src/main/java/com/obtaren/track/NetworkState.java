package com.obtaren.track;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * The device's network state.
 */
public class NetworkState {
    private Context context;

    private NetworkState() {
    }

    public static NetworkState getInstance(Context context) {
        if (InstanceHolder.instance.context == null) {
            InstanceHolder.instance.context = ContextHolder.initAndGet(context);
        }
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        private static final NetworkState instance = new NetworkState();
    }

    private NetworkInfo activeInfo() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable t) {
            return null;
        }
    }

    public boolean isConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = activeInfo();
        return info != null && info.isAvailable();
    }

    public boolean isWifiConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isMobileConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isProxyEnabled() {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}

package com.obtaren.track;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    private static ConnectivityManager connectivityManager;

    private static ConnectivityManager getConnectivityManager(Context context) {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(StringLookup.get(""));
        }

        return connectivityManager;
    }

    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        String networkType = StringLookup.get("");
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        if (info == null) {
            return networkType;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            networkType = StringLookup.get("");
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            int subType = info.getSubtype();
            TelephonyManager telephonyManager = ((TelephonyManager) context
                    .getSystemService(StringLookup.get("")));
            boolean network_roaming = telephonyManager.isNetworkRoaming();
            if (network_roaming) {
                networkType = StringLookup.get("");
                return networkType;
            }

            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkType = StringLookup.get("");
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    networkType = StringLookup.get("");
                    break;
                case 13:
                    networkType = StringLookup.get("");
                    break;

                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    networkType = StringLookup.get("");
                    break;
                case 20:
                    networkType = StringLookup.get("");
                    break;
                default:
                    networkType = StringLookup.get("");
                    break;
            }

        } else {
            networkType = StringLookup.get("");
        }
        return networkType;
    }

    /**
     * 判断网络是否连接
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        if (PermissionChecker.hasPermission(context,
                StringLookup.get(""))) {
            if (getConnectivityManager(context) != null) {
                NetworkInfo networkInfo = getConnectivityManager(context).getActiveNetworkInfo();
                if (networkInfo != null) {
                    return networkInfo.isConnected();
                }
            }
        }

        return false;
    }
}

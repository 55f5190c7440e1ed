/*
 * Answers connectivity questions from the active network reported by ConnectivityManager, using
 * the given context or, when none is passed, the application instance. Every check treats a
 * missing service, no active network or an unconnected network as unavailable. The no-argument
 * forms therefore just pass null. getNetworkType maps the active network to a coarse label, which
 * is4GOrAbove then tests.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tortemex.news2.IfengNewsApp;

/**
 * What network the device is on, from ConnectivityManager.
 */
public class NetworkUtils {

    private static NetworkInfo active(Context context) {
        // A null context falls back to the application instance; if that is also null, no network
        // info can be read.
        Context c = context != null ? context : IfengNewsApp.getInstance();
        if (c == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(null);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        return isWifi(null);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNotWifi(Context context) {
        return !isWifi(context);
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** "wifi", "2g", "3g", "4g" or "none". */
    public static String getNetworkType() {
        NetworkInfo info = active(null);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Non-wifi networks are classed by mobile subtype. Any subtype not listed, including
        // unknown ones, counts as "3g", and so does a connected non-wifi, non-mobile network such
        // as ethernet.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return "4g";
            default:
                return "3g";
        }
    }

    public static String getNetworkAccessType() {
        return getNetworkType();
    }

    public static boolean is4GOrAbove() {
        String t = getNetworkType();
        return "4g".equals(t) || "wifi".equals(t);
    }
}

/*
 * Answers connectivity questions from the shared net type code: 0 none, 1 unclassified cellular, 2
 * to 5 for 2G to 5G, 6 Wi-Fi. Each check trusts a positive cached code and otherwise refreshes it
 * through NetworkStateListener.updateNetType before comparing the code, which is read again after
 * that refresh.
 */
package unnamed;

import android.content.Context;

import com.tortemex.news2.IfengNewsApp;

public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        // Example: with code 0 cached and the device on LTE, the refresh sets code 4 and returns
        // true.
        return IfengNewsApp.netType > 0 || isNetworkAvailable(IfengNewsApp.getInstance());
    }

    public static boolean isMobileNetwork() {
        // True for codes 1 to 5.
        return (IfengNewsApp.netType > 0 || isNetworkAvailable(IfengNewsApp.getInstance())) && IfengNewsApp.netType < 6;
    }

    public static boolean isSlowMobileNetwork() {
        // True only for codes 1 and 2.
        return (IfengNewsApp.netType > 0 || isNetworkAvailable(IfengNewsApp.getInstance())) && IfengNewsApp.netType < 3;
    }

    public static boolean isWifi() {
        return (IfengNewsApp.netType > 0 || isNetworkAvailable(IfengNewsApp.getInstance())) && IfengNewsApp.netType == 6;
    }

    public static int getNetType() {
        return IfengNewsApp.netType;
    }

    public static String getNetTypeName() {
        // Code 1 and any unlisted value keep the default name.
        String netTypeName = "unknow";
        switch (IfengNewsApp.netType) {
            case 0:
                netTypeName = "disconnected";
                break;
            case 2:
                netTypeName="2g";
                break;
            case 3:
                netTypeName="3g";
                break;
            case 4:
                netTypeName="4g";
                break;
            case 5:
                netTypeName="5g";
                break;
            case 6:
                netTypeName="wifi";
                break;
        }
        return netTypeName;
    }

    public static boolean is4GOrAbove() {
        // The code is read after any refresh, so a device on LTE gives true even when the cached
        // code was 0.
        return (IfengNewsApp.netType > 0 || isNetworkAvailable(IfengNewsApp.getInstance())) && IfengNewsApp.netType >= 4;
    }

    public static boolean is3GOrBelow() {
        // True for codes 1 to 3.
        return (IfengNewsApp.netType > 0 || isNetworkAvailable(IfengNewsApp.getInstance())) && IfengNewsApp.netType < 4;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkStateListener.getInstance().updateNetType(context);
    }

    /** The same as isNetworkAvailable(), under the names other screens call. */
    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isAvailable() {
        return isNetworkAvailable();
    }

    /** The same as getNetType(). */
    public static int getNetworkType() {
        return getNetType();
    }
}

package unnamed;

/** The network state as NetworkUtil reads it, under the names the list screens call. */
public class NetworkState {

    public static boolean isConnected() {
        return NetworkUtil.isNetworkAvailable();
    }

    public static boolean isMobileNetwork() {
        return NetworkUtil.isMobileNetwork();
    }

    public static boolean isWifi() {
        return NetworkUtil.isWifi();
    }
}

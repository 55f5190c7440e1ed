package unnamed;

public class NetworkState {

    // ---- generated members
    public static Object getNetworkType() {
        return null;
    }

    public static boolean isConnected() {
        return false;
    }

    public static boolean isMobileNetwork() {
        return false;
    }

    public static Object isNetworkAvailable() {
        return null;
    }

    public static boolean isWifi() {
        return false;
    }
}

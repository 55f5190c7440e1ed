package unnamed;

public class NetworkUtils {

    // ---- generated members
    public static Object getNetworkType() {
        return null;
    }

    public static Object is4GOrAbove() {
        return null;
    }

    public static boolean isMobileNetwork(android.content.Context arg0) {
        return false;
    }

    public static boolean isNetworkAvailable() {
        return false;
    }

    public static boolean isNotWifi(android.app.Activity arg0) {
        return false;
    }

    public static boolean isWifi() {
        return false;
    }
}

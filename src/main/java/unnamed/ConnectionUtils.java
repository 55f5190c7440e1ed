package unnamed;

/** The network state as NetworkUtil reads it, under the names the Kotlin screens call. */
public class ConnectionUtils {

    public static boolean isConnected() {
        return NetworkUtil.isNetworkAvailable();
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable();
    }

    public static boolean isNetworkConnected(android.content.Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /** The network's name for reports ("wifi", "4g", ..., "disconnected"). */
    public static String getNetworkType() {
        return NetworkUtil.getNetTypeName();
    }
}

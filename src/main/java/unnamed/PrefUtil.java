package unnamed;

public class PrefUtil {

    // ---- generated members
    public static Object getBoolean(android.content.Context arg0, String arg1, boolean arg2) {
        return null;
    }

    public static Object getLastFloatPushTime() {
        return null;
    }

    public static long getLastPushTime() {
        return 0;
    }

    public static String getString(Object arg0, String arg1, String arg2) {
        return null;
    }

    public static Object isDeviceIdAllowed() {
        return null;
    }

    public static void putBoolean(android.content.Context arg0, String arg1, Boolean arg2) {
        
    }

    public static void putString(Object arg0, String arg1, String arg2) {
        
    }

    public static void setLastFloatPushTime(long arg0) {
        
    }

    public static void setLastPushTime(long arg0) {
        
    }
}

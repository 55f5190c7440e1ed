package unnamed;

public class PreferenceUtil {

    // ---- generated members
    public static boolean getBoolean(android.content.Context arg0, String arg1, boolean arg2) {
        return false;
    }

    public static int getInt(android.content.Context arg0, String arg1, int arg2) {
        return 0;
    }

    public static long getLong(com.tortemex.news2.IfengNewsApp arg0, String arg1, long arg2) {
        return 0;
    }

    public static Object getSubscribeParams(androidx.fragment.app.FragmentActivity arg0) {
        return null;
    }

    public static void put(Object arg0, String arg1, boolean arg2) {
        
    }

    public static void putBoolean(com.tortemex.news2.IfengNewsApp arg0, String arg1, boolean arg2) {
        
    }

    public static void putInt(Object arg0, String arg1, int arg2) {
        
    }

    public static void putLong(com.tortemex.news2.IfengNewsApp arg0, String arg1, long arg2) {
        
    }

    public static void putString(com.tortemex.news2.IfengNewsApp arg0, String arg1, Object arg2) {
        
    }

    public static void putValue(android.content.Context arg0, String arg1, boolean arg2) {
        
    }
}

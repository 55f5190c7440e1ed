package unnamed;

public class DebugLog {

    // ---- generated members
    public static boolean DEBUG;

    public static boolean ENABLED;

    public static boolean b;

    public static boolean enabled;

    public static boolean isDebug;

    public static void a(Object arg0, Object arg1) {
        
    }

    public static Object debug(Object arg0, String arg1) {
        return null;
    }

    public static Object error(String arg0, String arg1) {
        return null;
    }

    public static void info(String arg0, String arg1) {
        
    }

    public static Object log(Object arg0, Object arg1) {
        return null;
    }

    public static void logDebug(com.tortemex.news2.activity.HotSellSpecialActivity arg0, String arg1) {
        
    }

    public static void logInfo(com.tortemex.news2.activity.FmChannelListActivity arg0, String arg1) {
        
    }

    public static void print(com.tortemex.news2.fragment.FmFragment arg0, String arg1) {
        
    }
}

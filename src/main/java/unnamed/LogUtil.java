package unnamed;

public class LogUtil {

    // ---- generated members
    public static boolean isDebug;

    public static void d(String arg0, Object arg1) {
        
    }

    public static void debug(Object arg0, String arg1) {
        
    }

    public static void error(String arg0, String arg1) {
        
    }

    public static void info(String arg0, String arg1) {
        
    }

    public static void log(String arg0, String arg1) {
        
    }

    public static void verbose(String arg0, String arg1) {
        
    }
}

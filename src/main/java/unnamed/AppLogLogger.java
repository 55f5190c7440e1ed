package unnamed;

/** The AppLog module's log. */
public class AppLogLogger {

    public static void log(String msg) {
        LogUtils.log("LG_AppLog", msg);
    }
}

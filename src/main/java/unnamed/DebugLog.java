/*
 * Static logging entry points that all forward to AppLogger. debug, log, logDebug and print go to
 * its debug level, info and logInfo go to info, and error goes to error.
 */
package unnamed;

public class DebugLog {

    public static boolean DEBUG;

    public static boolean ENABLED;

    public static boolean enabled;

    public static boolean isDebug;

    public static void debug(Object tag, String msg) {
        AppLogger.debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        AppLogger.error(tag, msg);
    }

    public static void info(String tag, String msg) {
        AppLogger.info(tag, msg);
    }

    /**
     * Unlike the others, this takes the message as any Object and passes it to AppLogger as one.
     */
    public static void log(Object tag, Object msg) {
        AppLogger.debug(tag, msg);
    }

    public static void logDebug(Object tag, String msg) {
        AppLogger.debug(tag, msg);
    }

    public static void logInfo(Object tag, String msg) {
        AppLogger.info(tag, msg);
    }

    public static void print(Object tag, String msg) {
        AppLogger.debug(tag, msg);
    }
}

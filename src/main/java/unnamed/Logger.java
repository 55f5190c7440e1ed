/*
 * Static logging front end. The String-tag methods log only if Log.isLoggable enabled the fixed
 * tag at class load; AppConfig.fileLogEnabled then picks FileLogger or logcat. The
 * message-and-cause methods always log to logcat, and the Object-typed overloads pass straight to
 * AppLogger.
 */
package unnamed;

import android.util.Log;

public final class Logger
{
    private static String logTag = "Ifeng";
    /**
     * Read once at class load; a later change to the system log level has no effect.
     */
    private static boolean debugEnabled = Log.isLoggable(logTag, Log.VERBOSE);
    private static LogConfig logger = new LogConfig();

    static {
        Log.d(logTag, "LOGGER DEBUG = " + debugEnabled);
        logger.configure(logTag, Log.WARN);
    }

    /** A logger for one class's messages; all of them go to the one log tag. */
    public static Logger forClass(Class<?> owner) {
        // owner is not read; the instance has no fields, and all logging goes through the static
        // methods.
        return new Logger();
    }

    public static void debug(String tag,String msg){
        // Each else pairs with the nearest if. When debugEnabled is false, nothing is logged. When
        // it is true, fileLogEnabled picks between FileLogger and logcat. In file mode, debug,
        // verbose and info all use FileLogger.info.
        if (debugEnabled)
            if (AppConfig.fileLogEnabled)
                FileLogger.info(tag, msg);
            else
                Log.d(tag,msg);
    }
    public static void verbose(String tag,String msg){
        if (debugEnabled)
            if (AppConfig.fileLogEnabled)
                FileLogger.info(tag, msg);
            else
                Log.v(tag,msg);
    }
    public static void info(String tag,String msg){
        if (debugEnabled)
            if (AppConfig.fileLogEnabled)
                FileLogger.info(tag, msg);
            else
                Log.i(tag,msg);
    }
    public static void warn(String tag,String msg){
        if (debugEnabled)
            if (AppConfig.fileLogEnabled)
                FileLogger.warn(tag, msg);
            else
                Log.w(tag,msg);
    }
    public static void error(String tag,String msg){
        if (debugEnabled)
            if (AppConfig.fileLogEnabled)
                FileLogger.error(tag, null, msg);
            else
                Log.e(tag,msg);
    }

    /**
     * Not gated by debugEnabled; always goes to logcat under the fixed tag.
     */
    public static void warn(String msg, Throwable e) {
        Log.w(logTag, msg, e);
    }

    /** A message with its cause (a Throwable, or null). */
    public static void error(String msg, Object cause) {
        // A cause that is not a Throwable, such as a String, is dropped and only the message is
        // logged.
        Log.e(logTag, msg, cause instanceof Throwable ? (Throwable) cause : null);
    }

    /**
     * Overloads are chosen by static type. verbose("a", "b") binds to the String version above and
     * its debug gate, while a non-String tag or message picks this one.
     */
    public static void verbose(Object tag, Object msg) {
        AppLogger.verbose(tag, msg);
    }

    public static void info(Object tag, Object msg) {
        AppLogger.info(tag, msg);
    }

    public static void info(Object msg) {
        AppLogger.info(logTag, msg);
    }

    public static void log(Object tag, Object msg) {
        AppLogger.info(tag, msg);
    }

    public static void warn(Object tag, Object msg) {
        AppLogger.warn(tag, msg);
    }

    public static void warnWithThrowable(Object tag, Object msg, Throwable t) {
        AppLogger.warnWithThrowable(tag, msg, t);
    }

    public static void errorWithThrowable(Object tag, Object msg, Throwable t) {
        AppLogger.errorWithThrowable(tag, msg, t);
    }
}

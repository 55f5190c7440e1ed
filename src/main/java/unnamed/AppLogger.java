/*
 * Sends app log messages either to FileLogger, when AppConfig.isDebug is set, or to Logcat under
 * the tag "MainApp". Every message is the prefix and the message joined by an underscore, so
 * prefix "Net" with message 404 is logged as "Net_404".
 */
package unnamed;

import android.util.Log;

public class AppLogger {
    public static void error(Object prefix, Object msg) {
        if (AppConfig.isDebug)
            FileLogger.debug("MainApp", prefix + "_"
                    + msg);
        else {
            Log.e("MainApp", prefix + "_" + msg);
        }
    }

    /**
     * The throwable is handed on in both branches, so its stack trace is kept.
     */
    public static void errorWithThrowable(Object prefix, Object msg, Throwable t) {
        if (AppConfig.isDebug)
            FileLogger.error("MainApp", t, prefix + "_" + msg);
        else {
            Log.e("MainApp", prefix + "_" + msg, t);
        }
    }

    public static void info(Object prefix, Object msg) {
        if (AppConfig.isDebug)
            FileLogger.warn("MainApp", prefix + "_"
                    + msg);
        else {
            Log.i("MainApp", prefix + "_" + msg);
        }
    }

    public static void verbose(Object prefix, Object msg) {
    }

    public static void debug(Object prefix, Object msg) {
    }

    /**
     * In the FileLogger branch, warnings go through logRemote, which takes no tag.
     */
    public static void warn(Object prefix, Object msg) {
        if (AppConfig.isDebug)
            FileLogger.logRemote(prefix + "_" + msg);
        else {
            Log.w("MainApp", prefix + "_" + msg);
        }
    }

    public static void warnWithThrowable(Object prefix, Object msg, Throwable t) {
        if (AppConfig.isDebug)
            FileLogger.errorWithThrowable("MainApp", prefix + "_" + msg, t);
        else {
            Log.w("MainApp", prefix + "_" + msg,  t);
        }
    }
}

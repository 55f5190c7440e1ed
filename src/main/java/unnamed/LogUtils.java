package unnamed;

import android.util.Log;

/**
 * The SDK's log. Lines are written only while debugEnabled is set, each tag prefixed with
 * logPrefix; errors are always written.
 */
public class LogUtils {
    public static volatile boolean debugEnabled = false;
    public static volatile String logPrefix = "LG_LOGGER";

    private static String tag(String tag) {
        return logPrefix + "-" + tag;
    }

    public static void log(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        log("Core", msg);
    }

    public static void d(String msg) {
        log("Core", msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    /** A warning with its cause, which may be null. */
    public static void warn(String msg, Throwable e) {
        if (debugEnabled) {
            Log.w(tag("Core"), String.valueOf(msg), e);
        }
    }

    /** An error with its cause (a Throwable, or null). */
    public static void error(String msg, Object cause) {
        Log.e(tag("Core"), String.valueOf(msg), cause instanceof Throwable ? (Throwable) cause : null);
    }

    public static void info(String msg) {
        i("Core", msg);
    }
}

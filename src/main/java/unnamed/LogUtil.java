/*
 * Static logcat wrappers that write every level but error only while isDebug is true; several
 * names are aliases of one level, and a tag may be any object.
 */
package unnamed;

import android.util.Log;

/**
 * Logcat output that only debug builds write (errors always go out).
 */
public class LogUtil {

    /**
     * Public and not volatile, and off by default, so debug, verbose, info and warn output is
     * dropped until it is set.
     */
    public static boolean isDebug = false;

    /**
     * A String tag is used as is, and any other object gives its class's simple name (a LogUtil
     * instance gives "LogUtil"); null gives "News".
     */
    private static String tag(Object tag) {
        if (tag == null) {
            return "News";
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    public static void d(Object tag, String msg) {
        if (isDebug) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void debug(Object tag, String msg) {
        d(tag, msg);
    }

    public static void log(Object tag, String msg) {
        d(tag, msg);
    }

    public static void verbose(Object tag, String msg) {
        if (isDebug) {
            Log.v(tag(tag), String.valueOf(msg));
        }
    }

    public static void info(Object tag, String msg) {
        if (isDebug) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void i(Object tag, String msg) {
        info(tag, msg);
    }

    public static void w(Object tag, String msg) {
        if (isDebug) {
            Log.w(tag(tag), String.valueOf(msg));
        }
    }

    public static void warn(Object tag, String msg) {
        w(tag, msg);
    }

    public static void e(Object tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void error(Object tag, String msg) {
        e(tag, msg);
    }
}

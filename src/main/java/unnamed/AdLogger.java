/*
 * Every message goes under one tag; the three-argument form prefixes the caller's tag and the
 * bracketed slot id.
 */
package unnamed;

/** The ad module's log. */
public class AdLogger {
    public static final String TAG = "LG_AD";

    public static void log(String msg) {
        LogUtils.log(TAG, msg);
    }

    public static void log(String tag, String slotId, String msg) {
        LogUtils.log(TAG, tag + " [" + slotId + "] " + msg);
    }
}

package unnamed;

import android.util.Log;

/** The client-bidding log; errors carry their stack trace. */
public class CBAdLog {

    public static void info(String tag, String slotId, String msg) {
        LogUtils.log("LG_AD_CB", tag + " [" + slotId + "] " + msg);
    }

    public static void error(String tag, String slotId, String msg, Throwable e) {
        LogUtils.error("LG_AD_CB", tag + " [" + slotId + "] " + msg + "\n" + Log.getStackTraceString(e));
    }
}

package unnamed;

/** The Baidu network's log. */
public class BDLogger {

    public static void log(String tag, String slotId, String msg) {
        LogUtils.log("LG_AD_BD", tag + " [" + slotId + "] " + msg);
    }
}

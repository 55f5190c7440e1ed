package unnamed;

/** The client-bidding native adapter's log. */
public class AdLogger2 {

    public static void log(String tag, String slotId, String msg) {
        AdLogger.log(tag, slotId, msg);
    }
}

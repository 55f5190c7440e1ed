package unnamed;

/**
 * The read-record store under the name some lists use: it is {@link ReadTimingBridge}, which keeps
 * the ids of opened items so lists show them as read.
 */
public class ReadRecord extends ReadTimingBridge {

    public static void markRead(String id) {
        markReaded(id);
    }
}

package unnamed;

/**
 * Channel helpers of the subscription list.
 */
public class ChannelUtils {

    /** The statistic id of a channel added by name: the name without the record separators. */
    public static String getStatisticId(String channelName) {
        return BackgroundCleaner.cleanKey(channelName);
    }
}

package unnamed;

/**
 * Tells the ad records which channel the user opened, so later ad requests and exposures are
 * counted for it (see {@link ChannelRecordManager#recordChannel}).
 */
public class AdTrackingSender {

    private static final AdTrackingSender INSTANCE = new AdTrackingSender();

    public static AdTrackingSender getInstance() {
        return INSTANCE;
    }

    public void sendTrack(String channelId) {
        if (channelId == null || channelId.isEmpty()) {
            return;
        }
        ChannelRecordManager.getInstance().recordChannel(channelId);
    }
}

package unnamed;

/**
 * The channel pick callback under the name the channel list page uses: it is
 * {@link ChannelSelectCallback}.
 */
public interface SubscribeCallback extends ChannelSelectCallback {
}

package unnamed;

/**
 * Told by ChannelSyncHelper when the channels downloaded from the server have been stored.
 */
public interface ChannelSyncListener {

    void onChannelUpdate(boolean success);
}

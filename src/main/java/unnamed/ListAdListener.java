package unnamed;

/**
 * Told of the actions of the ad rows in a ListView channel list, as a channel item reports them.
 */
public interface ListAdListener extends BaseChannelItem.ActionCallback {
}

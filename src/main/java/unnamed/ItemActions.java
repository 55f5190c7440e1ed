package unnamed;

/**
 * The actions a list row hands to its page (delete, dislike, share): the id of the view acted on,
 * the row's position and the row's data.
 */
public final class ItemActions {

    private ItemActions() {
    }

    /** Told of an action in a ListView row. */
    public interface Listener {
        void onAction(int action, int position, Object obj);
    }

    /** Told of an action in a recycler list row, as a channel item reports it. */
    public interface ActionCallback extends BaseChannelItem.ActionCallback {
    }
}

package unnamed;

/** Holds the channel list page that it helps. */
public class ChannelPageHelper {
    private final ListPageCallback page;

    public ChannelPageHelper(ListPageCallback page) {
        this.page = page;
    }
}

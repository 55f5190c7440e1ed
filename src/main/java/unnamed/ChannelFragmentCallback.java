package unnamed;

/** What the page holding a channel list asks of it: its place kept and given back, a page event, its statistic id, a further page. */
public interface ChannelFragmentCallback {

    void savePosition();

    void restorePosition();

    boolean handleEvent(int eventType, int eventCode);

    String getStatisticId();

    void onLoadMore(boolean last);
}

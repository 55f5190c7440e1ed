/*
 * Paging operations with a listener hook: set a page, load a page by start index, delta and
 * version, load more, refresh, restart, and read the page count.
 */
package unnamed;

public interface ChannelListView {

    void setListener(ChannelListListener listener);

    void setPage(int page);

    void loadPage(boolean refresh, int staIndex, int delta, String version);

    void loadMore();

    void refresh();

    void restart();

    int getPageNum();

    void showLoading();
}

package unnamed;

/**
 * Paging state of a list screen: the page last loaded, whether more pages follow and whether a
 * next page is loading. The owner is asked to load a page through {@link PageOwner#onLoadPage}.
 */
public class PageManager<T> {

    /** A list screen that loads pages. */
    public interface PageOwner {
        /**
         * Asks for the given page: false while its request is out (its answer, through
         * {@link #notifyState} or {@link #setLoadingMore}, ends the loading), true when the load
         * ended at once without a request.
         */
        boolean onLoadPage(int pageNo, int pageSize);
    }

    public static final int STATE_LOADED = 256;

    private final PageOwner owner;
    private int pageSize;
    private int pageNo;
    private int totalPage = -1;
    private boolean hasMore = true;
    private boolean loadingMore;
    private boolean autoLoad = true;
    private boolean enabled = true;
    private boolean loadMoreEnabled = true;
    private boolean pagingEnabled = true;
    /** Takes each loaded page's data: the list this pager is bound to. */
    private com.jaltavia.view.PageListView.DataListener dataListener;

    public PageManager(PageOwner owner, int pageSize) {
        this.owner = owner;
        this.pageSize = pageSize;
    }

    /** Loads the next page when paging allows it. */
    public boolean loadNextPage() {
        if (!canLoadMore()) {
            return false;
        }
        loadingMore = true;
        if (owner == null || owner.onLoadPage(pageNo + 1, pageSize)) {
            loadingMore = false;
        }
        return true;
    }

    /**
     * A page finished loading (state {@link #STATE_LOADED}) or failed (any other state). With a
     * known total, more pages follow while the page is below it.
     */
    public void notifyState(int state, int page, int total, Object data) {
        loadingMore = false;
        if (state == STATE_LOADED) {
            pageNo = page;
            totalPage = total;
            if (total >= 0) {
                hasMore = page < total;
            }
            if (dataListener != null) {
                dataListener.addData(data);
            }
        }
    }

    public void setDataListener(com.jaltavia.view.PageListView.DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void reset() {
        pageNo = 0;
        totalPage = -1;
        hasMore = true;
        loadingMore = false;
    }

    public boolean canLoadMore() {
        return enabled && pagingEnabled && loadMoreEnabled && hasMore && !loadingMore;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isFirstPage() {
        return pageNo <= 1;
    }

    public boolean isLastPage() {
        return !hasMore;
    }

    public boolean isEnd() {
        return !hasMore;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}

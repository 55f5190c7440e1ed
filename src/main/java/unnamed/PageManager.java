package unnamed;

public class PageManager<T> {

    // ---- generated members
    private boolean autoLoad;

    public void setAutoLoad(boolean arg0) {
        this.autoLoad = arg0;
    }

    private boolean enabled;

    public void setEnabled(boolean arg0) {
        this.enabled = arg0;
    }

    private boolean hasMore;

    public void setHasMore(boolean arg0) {
        this.hasMore = arg0;
    }

    private boolean loadMoreEnabled;

    public void setLoadMoreEnabled(boolean arg0) {
        this.loadMoreEnabled = arg0;
    }

    private boolean pagingEnabled;

    public void setPagingEnabled(boolean arg0) {
        this.pagingEnabled = arg0;
    }
}

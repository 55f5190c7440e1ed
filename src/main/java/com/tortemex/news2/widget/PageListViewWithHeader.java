package com.tortemex.news2.widget;

public class PageListViewWithHeader extends android.widget.ListView {

    public PageListViewWithHeader(android.content.Context context) {
        super(context);
    }

    public PageListViewWithHeader(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- generated members
    /** The host told while the list refreshes. */
    public interface ListProgress {
    }

    /** Told when the user pulls the list down to refresh it. */
    public interface ListViewListener {
        void onRefresh();
    }

    public interface OnHeadLoadListener {
    }

    public interface OnScrollTopListener {
    }

    public interface PageLoader {
    }

    /** A host told when the list's header changes. */
    public interface HeaderListener {
        void onHeaderChanged();
    }

    /** The view at the list's foot that shows the next page loading. */
    protected android.view.View footerView;
    private unnamed.PageManager pageManager;
    private ListViewListener listViewListener;
    private ListProgress listProgress;
    private boolean refreshing;
    private boolean pullRefreshEnabled = true;
    private int triggerMode;

    public void setListViewListener(ListViewListener listener) {
        this.listViewListener = listener;
    }

    /** The paging of the list's rows; the list asks it for the next page. */
    public void setPageManager(unnamed.PageManager pageManager) {
        this.pageManager = pageManager;
    }

    /** In trigger mode 0, reaching the last row asks the page manager for the next page. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (triggerMode == 0 && pageManager != null && getCount() > 0
                && getLastVisiblePosition() >= getCount() - 1) {
            pageManager.loadNextPage();
        }
    }

    public void setListProgress(ListProgress progress) {
        this.listProgress = progress;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnabled = enable;
    }

    /** 0: load the next page when the end is reached; other modes wait for the user. */
    public void setTriggerMode(int mode) {
        this.triggerMode = mode;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the list as refreshing; the caller starts the load. */
    public void startRefresh() {
        if (pullRefreshEnabled) {
            refreshing = true;
        }
    }

    public void startRefresh(boolean manually) {
        startRefresh();
    }

    /** The user pulled the list down: shows it refreshing and tells the listener. */
    public void pullToRefresh() {
        if (!pullRefreshEnabled || refreshing) {
            return;
        }
        startRefresh();
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void finishRefresh() {
        stopRefresh();
    }

    /** The last page is shown: reaching the end asks for no further page. */
    public void showNoMore() {
        if (pageManager != null) {
            pageManager.setHasMore(false);
        }
    }

    /** Lets go of the listener and host, as the fragment's view goes. */
    public void release() {
        refreshing = false;
        listViewListener = null;
        listProgress = null;
    }
}

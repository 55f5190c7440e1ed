package com.tortemex.news2.widget;

public class PageListViewWithHeader extends android.widget.ListView {

    public PageListViewWithHeader(android.content.Context context) {
        super(context);
    }

    public PageListViewWithHeader(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public PageListViewWithHeader(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The host told while the list refreshes. */
    public interface ListProgress {
    }

    /** Told when the user pulls the list down to refresh it. */
    public interface ListViewListener {
        void onRefresh();
    }

    public interface OnHeadLoadListener {
        void onHeadLoad();
    }

    /** Told when the list is scrolled back to its first row. */
    public interface OnScrollTopListener {
        void onScrollTop();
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

    /** Rows a page holds, as the page manager loads them. */
    public int pageSize = 20;
    private OnScrollTopListener scrollTopListener;
    private boolean atTop = true;

    public void setOnScrollTopListener(OnScrollTopListener listener) {
        this.scrollTopListener = listener;
    }

    /** The paging of the list's rows; the list asks it for the next page. */
    public void setPageManager(unnamed.PageManager pageManager) {
        this.pageManager = pageManager;
        if (pageManager != null) {
            pageSize = pageManager.getPageSize();
            // each page the pager loads goes to the list's adapter, when it takes pages
            pageManager.setDataListener(data -> {
                android.widget.ListAdapter adapter = getAdapter();
                if (adapter instanceof android.widget.HeaderViewListAdapter) {
                    adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                if (adapter instanceof com.jaltavia.view.PageListView.DataListener) {
                    ((com.jaltavia.view.PageListView.DataListener) adapter).addData(data);
                }
            });
        }
    }

    /** In trigger mode 0, reaching the last row asks the page manager for the next page. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (triggerMode == 0 && pageManager != null && getCount() > 0
                && getLastVisiblePosition() >= getCount() - 1) {
            pageManager.loadNextPage();
        }
        boolean top = getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
        if (top && !atTop && scrollTopListener != null) {
            scrollTopListener.onScrollTop();
        }
        atTop = top;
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

    /** Shows the list as refreshing; the caller starts the load. True when the list now refreshes. */
    public boolean startRefresh() {
        if (pullRefreshEnabled) {
            refreshing = true;
        }
        return refreshing;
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

    /** The last page is shown: reaching the end asks for no further page, and the foot says so. */
    public void showNoMore() {
        if (pageManager != null) {
            pageManager.setHasMore(false);
        }
        if (noMoreView == null || noMoreView.getParent() == null) {
            addFooterView(getStateLoadWithoutDataView());
        }
    }

    private android.widget.TextView noMoreView;

    /** New rows were set: the list is no longer refreshing, pages start over and the no-more foot goes. */
    public void resetLoadingState() {
        refreshing = false;
        if (pageManager != null) {
            pageManager.reset();
        }
        if (noMoreView != null && noMoreView.getParent() != null) {
            removeFooterView(noMoreView);
        }
    }

    /** The row at the list's foot that tells no more pages follow (its text is text_hint_load_more). */
    public android.view.View getStateLoadWithoutDataView() {
        if (noMoreView == null) {
            noMoreView = new android.widget.TextView(getContext());
            noMoreView.setId(com.calrebex.news.R.id.text_hint_load_more);
            noMoreView.setGravity(android.view.Gravity.CENTER);
            noMoreView.setText(com.calrebex.news.R.string.has_no_more);
        }
        return noMoreView;
    }

    /** Lets go of the listener and host, as the fragment's view goes. */
    public void release() {
        refreshing = false;
        listViewListener = null;
        listProgress = null;
    }
}

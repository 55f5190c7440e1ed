package com.jaltavia.view.recyclerview;

public class PullRefreshRecyclerView extends com.jaltavia.view.recyclerview.PageRecyclerView {

    public PullRefreshRecyclerView(android.content.Context context) {
        super(context);
    }

    public PullRefreshRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- generated members
    /** The screen is going: the same teardown as release. */
    public void destroy() {
        release();
    }

    /** The refresh header's state: 5 while the list refreshes. */
    public int getHeaderState() {
        return refreshing ? 5 : ((com.tortemex.news2.widget.HeaderView) getHeaderView()).getState();
    }

    /** The list position of the last row in view, or -1. */
    public int getLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        return layoutManager instanceof androidx.recyclerview.widget.LinearLayoutManager
                ? ((androidx.recyclerview.widget.LinearLayoutManager) layoutManager).findLastVisibleItemPosition() : -1;
    }

    private com.tortemex.news2.widget.TopBarHidePlaceHolder placeHolderHeaderView;

    public com.tortemex.news2.widget.TopBarHidePlaceHolder getPlaceHolderHeaderView() {
        return placeHolderHeaderView;
    }

    private android.view.View stateLoadWithoutDataView;

    /** The row at the list's foot telling no more data follows; screens add rows to its ll_footer_container. */
    public android.view.View getStateLoadWithoutDataView() {
        if (stateLoadWithoutDataView == null) {
            stateLoadWithoutDataView = android.view.LayoutInflater.from(getContext())
                    .inflate(com.calrebex.news.R.layout.list_state_load_without_data, this, false);
        }
        return stateLoadWithoutDataView;
    }

    private android.view.View tailLoadingStateView;

    /** The row at the list's foot shown while the next page loads, made on first use. */
    public android.view.View getTailLoadingStateView() {
        if (tailLoadingStateView == null) {
            android.widget.TextView view = new android.widget.TextView(getContext());
            view.setGravity(android.view.Gravity.CENTER);
            view.setText(com.calrebex.news.R.string.list_tail_loading);
            tailLoadingStateView = view;
        }
        return tailLoadingStateView;
    }

    private android.view.View footLoadStateView;

    /** The row at the list's foot that loads the next page when tapped, added below the rows on first use. */
    public android.view.View getFootLoadStateView() {
        if (footLoadStateView == null) {
            footLoadStateView = android.view.LayoutInflater.from(getContext())
                    .inflate(com.calrebex.news.R.layout.list_foot_load_state, this, false);
            addFooterView(footLoadStateView);
        }
        return footLoadStateView;
    }

    /** The rows laid out in view (index them with getChildAt). */
    public int getVisibleItemCount() {
        return getChildCount();
    }

    /** Shows the footer row; on a list still empty it is in view, so an automatic pager is asked for its first page. */
    public void initFooter() {
        post(() -> {
            if (pageManager != null && pageManager.isAutoLoad() && pageManager.getPageNo() == 0
                    && !pageManager.isLoadingMore() && (getAdapter() == null || getAdapter().getItemCount() == 0)) {
                pageManager.loadNextPage();
            }
        });
    }

    /** Puts the tail row, shown while the next page loads, below the rows (once). */
    public void initFooterView() {
        if (!tailLoadingAdded) {
            tailLoadingAdded = true;
            addFooterView(getTailLoadingStateView());
        }
    }

    private boolean tailLoadingAdded;

    private boolean footerHidden;

    /** The list shows no load-more footer. */
    public void hideFooterView() {
        footerHidden = true;
    }

    public void initialize() {
        initFooter();
    }

    private boolean refreshing;

    public boolean isRefreshing() {
        return refreshing;
    }

    /** The list lets go of its pager and listener: pages still arriving go nowhere, a refresh in view ends. */
    public void release() {
        if (pageManager != null) {
            pageManager.setDataListener(null);
            pageManager = null;
        }
        listViewListener = null;
        stopRefresh();
        loadingMore = false;
    }

    /** Back to the state of a fresh list before page 1 loads again: no load or pull under way, no footer state. */
    public void reset() {
        resetPullState();
        loadingMore = false;
        footerState = 0;
        loadMoreState = 0;
    }

    /** A pull that began is dropped; the refresh header closes unless a refresh runs. */
    public void resetPullState() {
        pullStartY = -1;
        coordinatorLayoutFirstMove = false;
        if (!refreshing && refreshHeader != null) {
            refreshHeader.setVisibility(GONE);
        }
    }

    private int footerState;

    public Object setFooterState(int footerState) {
        this.footerState = footerState; return null;
    }

    private ListViewListener listViewListener;

    public void setListViewListener(ListViewListener listener) {
        this.listViewListener = listener;
    }

    private int loadMoreState;

    public void setLoadMoreState(int loadMoreState) {
        this.loadMoreState = loadMoreState;
        loadingMore = false;
    }

    private unnamed.PageManager loadMoreView;

    public void setLoadMoreView(unnamed.PageManager loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    private unnamed.PageManager pageManager;

    /**
     * Binds the pager: each page it loads ends a refresh and goes to this list's adapter (when the adapter takes
     * pages), and scrolling to the last row asks it for the next page when it loads automatically.
     */
    public void setPageManager(unnamed.PageManager newManager) {
        this.pageManager = newManager;
        if (newManager == null) {
            return;
        }
        newManager.setDataListener(data -> {
            // a page arrived: a refresh that asked for it is over
            refreshing = false;
            if (getAdapter() instanceof com.jaltavia.view.PageListView.DataListener) {
                ((com.jaltavia.view.PageListView.DataListener) getAdapter()).addData(data);
            }
        });
        if (!pageScrollListenerAdded) {
            pageScrollListenerAdded = true;
            addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                    LayoutManager manager = getLayoutManager();
                    if (pageManager == null || !pageManager.isAutoLoad()
                            || !(manager instanceof androidx.recyclerview.widget.LinearLayoutManager)) {
                        return;
                    }
                    int last = ((androidx.recyclerview.widget.LinearLayoutManager) manager).findLastVisibleItemPosition();
                    if (last >= 0 && last >= manager.getItemCount() - 1) {
                        pageManager.loadNextPage();
                    }
                }
            });
        }
    }

    private boolean pageScrollListenerAdded;

    private boolean pullRefreshEnable = true;

    public Object setPullRefreshEnable(boolean pullRefreshEnable) {
        this.pullRefreshEnable = pullRefreshEnable; return null;
    }

    private int state;

    public void setState(int state) {
        this.state = state;
    }

    private int triggerMode;

    public void setTriggerMode(int triggerMode) {
        this.triggerMode = triggerMode;
    }

    /**
     * In a CoordinatorLayout the touch down of a drag goes to the app bar while it expands: when set, the next
     * move over the list's top starts the pull where it is.
     */
    private boolean coordinatorLayoutFirstMove;

    public void setmCoordinatorLayoutFirstMove(boolean firstMove) {
        this.coordinatorLayoutFirstMove = firstMove;
    }

    /** The refresh header goes above the other header rows, shown only while the list refreshes. */
    public void setupRefresh() {
        android.view.View header = getHeaderView();
        if (containsHeaderView(header)) {
            return;
        }
        java.util.List<android.view.View> others = new java.util.ArrayList<>(getHeaderViews());
        for (android.view.View view : others) {
            removeHeaderView(view);
        }
        header.setVisibility(refreshing ? VISIBLE : GONE);
        // a screen that finishes the header's refresh (after a tip) closes it
        ((com.tortemex.news2.widget.HeaderView) header).setStopRefreshListener(this::stopRefresh);
        addHeaderView(header);
        for (android.view.View view : others) {
            addHeaderView(view);
        }
    }

    /** Shows the list refreshing; the caller loads. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        showRefreshHeader();
    }

    /** Where a drag began at the top of the list, or -1. */
    private float pullStartY = -1;

    /** A drag down from the top, released past 60dp, refreshes and tells the listener to reload. */
    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent e) {
        int action = e.getActionMasked();
        // a pull begins at a touch down, or at the first move of a drag whose down went to the app bar
        boolean firstMove = action == android.view.MotionEvent.ACTION_MOVE && coordinatorLayoutFirstMove && pullStartY < 0;
        if (action == android.view.MotionEvent.ACTION_DOWN || firstMove) {
            if (firstMove) {
                coordinatorLayoutFirstMove = false;
            }
            // at the top when row 0 starts at the top edge (the scroll offset is an estimate: a row 0 of no height skews it)
            android.view.View first = getChildAt(0);
            boolean atTop = first == null || getChildAdapterPosition(first) == 0 && first.getTop() >= getPaddingTop();
            pullStartY = pullRefreshEnable && atTop ? e.getY() : -1;
        } else if (action == android.view.MotionEvent.ACTION_UP && pullStartY >= 0) {
            boolean pulled = e.getY() - pullStartY > 60 * getResources().getDisplayMetrics().density;
            pullStartY = -1;
            if (pulled && !refreshing) {
                startRefresh();
                if (listViewListener != null) {
                    listViewListener.onRefresh();
                }
            }
        } else if (action == android.view.MotionEvent.ACTION_CANCEL) {
            pullStartY = -1;
        }
        return super.dispatchTouchEvent(e);
    }

    /** Ends the refresh but leaves the header open, for a tip shown in it. */
    public void stopRefreshKeepTip() {
        refreshing = false;
    }

    /** The top bar's placeholder is not wanted over this list. */
    public void removeTopPlaceHolder() {
        if (placeHolderHeaderView != null) {
            removeHeaderView(placeHolderHeaderView);
            placeHolderHeaderView = null;
        }
    }

    public void stopRefresh() {
        refreshing = false;
        if (refreshHeader != null && containsHeaderView(refreshHeader)) {
            refreshHeader.setVisibility(GONE);
        }
    }

    private com.tortemex.news2.widget.HeaderView refreshHeader;

    /** The pull-to-refresh header, made on first use. */
    public android.view.View getHeaderView() {
        if (refreshHeader == null) {
            refreshHeader = new com.tortemex.news2.widget.HeaderView(getContext());
        }
        return refreshHeader;
    }

    /** Shows the header in its loading state, as after a pull. */
    public void showRefreshHeader() {
        ((com.tortemex.news2.widget.HeaderView) getHeaderView()).setState(5);
        getHeaderView().setVisibility(VISIBLE);
    }

    private boolean loadingMore;

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void startLoadMore() {
        loadingMore = true;
    }

    /** The next page failed to load; the list may ask for it again. */
    public void showLoadFail() {
        loadingMore = false;
    }

    public interface ListViewListener {
        void onRefresh();

        /** The failed-load row was tapped; screens that offer a retry load again. */
        default void onRetry(android.view.View view) {
        }

        /** The empty-list row was tapped. */
        default void onEmptyRetry() {
        }
    }

    public static class OnPullListener {
    }

    /** A screen told when the list is pulled down; the same contract as ListViewListener. */
    public interface RefreshListener extends ListViewListener {
    }

    /** The height kept above the first row; lists without a placeholder override it to do nothing. */
    public void setPlaceholderHeight(int height) {
    }

    /** Lets the list size itself for the screen's metrics; lists that need nothing override it. */
    public void applyDisplayMetrics(android.content.Context context, android.util.DisplayMetrics displayMetrics) {
    }
}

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

    private ListViewListener listViewListener;
    private ListProgress listProgress;
    private boolean refreshing;
    private boolean pullRefreshEnabled = true;
    private int triggerMode;

    public void setListViewListener(ListViewListener listener) {
        this.listViewListener = listener;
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

    /** Lets go of the listener and host, as the fragment's view goes. */
    public void release() {
        refreshing = false;
        listViewListener = null;
        listProgress = null;
    }
}

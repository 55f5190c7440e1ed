package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import unnamed.BaseListAdapter;
import unnamed.ImageLoader;
import unnamed.PageManager;
import unnamed.SwipeCallback;
import unnamed.SwipeGestureDetector;

/**
 * Paged channel list that keeps a typed reference to its adapter when that adapter is a
 * BaseListAdapter.
 */
public class ChannelList extends PageListViewWithHeader {

    BaseListAdapter channelAdapter;

    public ChannelList(Context context) {
        super(context);
        setupView();
    }

    public ChannelList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public ChannelList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    private void setupView() {
        setVerticalFadingEdgeEnabled(false);
        // Shifts content up 2 pixels. Each call subtracts again, so this runs once per
        // constructor.
        setPadding(getPaddingLeft(), getPaddingTop() - 2, getPaddingRight(), getPaddingBottom());
    }

    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof BaseListAdapter) {
            // Any other adapter type leaves channelAdapter at its previous value.
            channelAdapter = (BaseListAdapter) adapter;
        }
        super.setAdapter(adapter);
    }
    @Override
    public void setPageManager(PageManager i){
        super.setPageManager(i);
        // Every new page manager forces trigger mode 0.
        setTriggerMode(0);
    }

    public View getFooter(){
        return footerView;
    }

    /** Puts the view at the list's foot, in place of the one there before. */
    public void setFooter(View footer) {
        if (footerView != null) {
            removeFooterView(footerView);
        }
        footerView = footer;
        if (footer != null) {
            addFooterView(footer);
        }
    }

    private ImageLoader imageLoader;
    private String refreshTime;

    /** The loader that the rows' images go through. */
    public void setup(Context context, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    private HeaderView pullHeader;

    /** The pull-to-refresh header above the rows, made and put above them on first use; it shows the channel's refresh ad. */
    public View getHeaderView() {
        if (pullHeader == null) {
            pullHeader = new HeaderView(getContext());
            addHeaderView(pullHeader);
        }
        return pullHeader;
    }

    private String pageName;

    /** The page the list belongs to, as its statistics name it. */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /** The time of the last refresh, as the pull header tells it. */
    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    private SwipeGestureDetector flingDetector;

    /** A horizontal fling over the list tells the listener (a page that closes on a swipe); null stops it. */
    public void setOnFlingListener(SwipeCallback listener) {
        flingDetector = listener == null ? null : SwipeGestureDetector.createFlingDetector(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (flingDetector != null) {
            flingDetector.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /** Stops a fling in progress, so the list stays where it is. */
    public void pauseScroll() {
        smoothScrollBy(0, 0);
    }

    private android.widget.TextView stateFooter;
    private boolean stateFooterAdded;

    /** The foot row tells how the next page's load goes. */
    private void showFooterState(int text) {
        if (stateFooter == null) {
            stateFooter = new android.widget.TextView(getContext());
            stateFooter.setGravity(android.view.Gravity.CENTER);
        }
        stateFooter.setText(text);
        if (!stateFooterAdded) {
            addFooterView(stateFooter);
            stateFooterAdded = true;
        }
    }

    public void showLoadingMore() {
        showFooterState(com.calrebex.news.R.string.list_tail_loading);
    }

    public void showLoadFailed() {
        showFooterState(com.calrebex.news.R.string.lg_load_error);
    }

    public void showNetworkError() {
        showFooterState(com.calrebex.news.R.string.no_network_title);
    }

    /** Brings the row where the next page starts into view. */
    public void setLoadMorePosition(int position) {
        setSelection(position);
    }

    /** The next page's load is over: its foot row goes. */
    public void stopLoadMore() {
        if (stateFooter != null && stateFooterAdded) {
            removeFooterView(stateFooter);
            stateFooterAdded = false;
        }
    }
}

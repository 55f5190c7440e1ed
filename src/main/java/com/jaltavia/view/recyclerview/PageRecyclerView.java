package com.jaltavia.view.recyclerview;

public class PageRecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public PageRecyclerView(android.content.Context context) {
        super(context);
    }

    public PageRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- generated members
    public void addHeaderView(android.view.View arg0) {
        
    }

    public Object containsHeaderView(android.view.View arg0) {
        return null;
    }

    public int getFirstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        return layoutManager instanceof androidx.recyclerview.widget.LinearLayoutManager
                ? ((androidx.recyclerview.widget.LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() : 0;
    }

    private int headerViewsCount;

    public int getHeaderViewsCount() {
        return headerViewsCount;
    }

    private int state;

    public int getState() {
        return state;
    }

    public Object hasHeaderView(android.view.View arg0) {
        return null;
    }

    private int loadState;

    public void setLoadState(int arg0) {
        this.loadState = arg0;
    }

    public void setState(int arg0) {
        this.state = arg0;
    }
}

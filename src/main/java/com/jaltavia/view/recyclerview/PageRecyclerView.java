package com.jaltavia.view.recyclerview;

public class PageRecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public PageRecyclerView(android.content.Context context) {
        super(context);
    }

    public PageRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- generated members
    /** Views kept above the list's rows, in the order they were added. */
    private final java.util.List<android.view.View> headerViews = new java.util.ArrayList<>();

    public void addHeaderView(android.view.View arg0) {
        if (arg0 != null && !headerViews.contains(arg0)) {
            headerViews.add(arg0);
        }
    }

    public void removeHeaderView(android.view.View view) {
        headerViews.remove(view);
    }

    public java.util.List<android.view.View> getHeaderViews() {
        return headerViews;
    }

    /** The index in the data of the row at this list position, the headers left out. */
    public int getDataIndex(int position) {
        return position - getHeaderViewsCount();
    }

    public boolean containsHeaderView(android.view.View arg0) {
        return headerViews.contains(arg0);
    }

    public int getFirstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        return layoutManager instanceof androidx.recyclerview.widget.LinearLayoutManager
                ? ((androidx.recyclerview.widget.LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() : 0;
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    private int state;

    public int getState() {
        return state;
    }

    public boolean hasHeaderView(android.view.View arg0) {
        return headerViews.contains(arg0);
    }

    private int loadState;

    public void setLoadState(int arg0) {
        this.loadState = arg0;
    }

    public void setState(int arg0) {
        this.state = arg0;
    }
}

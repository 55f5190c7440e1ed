/*
 * Adds to the header-aware list a mapping from list positions to data indexes, the first visible
 * row, and two stored state values.
 */
package com.jaltavia.view.recyclerview;

public class PageRecyclerView extends UniversalRecyclerView {

    public PageRecyclerView(android.content.Context context) {
        super(context);
    }

    public PageRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public PageRecyclerView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The index in the data of the row at this list position, the headers left out. */
    public int getDataIndex(int position) {
        // Example: with 2 headers, position 5 is data index 3; a header position gives a negative
        // index.
        return position - getHeaderViewsCount();
    }

    public int getFirstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        // Any LinearLayoutManager, grids included, reports its first visible row; other layout
        // managers give 0.
        return layoutManager instanceof androidx.recyclerview.widget.LinearLayoutManager
                ? ((androidx.recyclerview.widget.LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() : 0;
    }

    private int state;

    public int getState() {
        return state;
    }

    public boolean hasHeaderView(android.view.View view) {
        return containsHeaderView(view);
    }

    private int loadState;

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setState(int state) {
        this.state = state;
    }
}

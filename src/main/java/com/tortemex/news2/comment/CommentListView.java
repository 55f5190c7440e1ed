package com.tortemex.news2.comment;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltavia.view.recyclerview.PageRecyclerView;

/**
 * The list of a comment sheet: a paged list laid out by a LinearLayoutManager, whose footer state
 * tells whether more comments may be loaded.
 */
public class CommentListView extends PageRecyclerView {

    public CommentListView(android.content.Context context) {
        super(context);
    }

    public CommentListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    /** The number of rows the adapter holds. */
    public int getItemCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    /** The number of rows on screen now. */
    public int getVisibleItemCount() {
        return getChildCount();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
    }
}

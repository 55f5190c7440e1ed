/*
 * A paging RecyclerView that reads the first and last visible positions and the visible item count
 * from its layout manager. It also replaces the vertical scroll extent with an estimate of about
 * 100 units per attached child. The position helpers accept only LinearLayoutManager; a
 * GridLayoutManager is a LinearLayoutManager, so it always matches the first check. Any other
 * layout manager makes them throw.
 */
package com.jaltavia.view.recyclerview;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.calrebex.news.R;

public class NormalDetailRecyclerView extends PageRecyclerView {
    
    public NormalDetailRecyclerView(Context context) {
        // Each shorter constructor chains to the three-argument one, with null attributes and a
        // default style of 0.
        this(context, null);
    }

    public NormalDetailRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalDetailRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns RecyclerView.NO_POSITION when no item is visible.
     */
    public int getLastVisiblePosition() {
        int lastVisibleItemPosition;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else {
            // Reached for a layout manager of another type and also when none is set, since
            // instanceof is false for null.
            throw new IllegalStateException("this layout manger could not used in this widget.");
        }
        return lastVisibleItemPosition;
    }

    /**
     * Counts only items fully inside the bounds, unlike getFirstVisiblePosition, which includes
     * partly visible ones.
     */
    private int getFirstCompletelyVisibleItemPosition() {
        int firstCompletelyVisibleItemPosition;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            firstCompletelyVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            firstCompletelyVisibleItemPosition = ((GridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else {
            throw new IllegalStateException("this layout manger could not used in this widget.");
        }

        return firstCompletelyVisibleItemPosition;
    }

    public int getFirstVisiblePosition() {
        int firstVisibleItemPosition;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else {
            throw new IllegalStateException("this layout manger could not used in this widget.");
        }

        return firstVisibleItemPosition;
    }

    public int getVisibleItemCount() {
        int visibleItemCount;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            // Inclusive count from the first to the last position: items 3 to 7 give 5.
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            // Without the NO_POSITION check an empty list would give -1 - (-1) + 1 = 1 instead of
            // 0.
            visibleItemCount = firstPosition == RecyclerView.NO_POSITION ? 0 : linearLayoutManager.findLastVisibleItemPosition() - firstPosition + 1;
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
            int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
            visibleItemCount = firstPosition == RecyclerView.NO_POSITION ? 0 : gridLayoutManager.findLastVisibleItemPosition() - firstPosition + 1;
        } else {
            throw new IllegalStateException("this layout manger could not used in this widget.");
        }

        return visibleItemCount;
    }

    @Override
    public int computeVerticalScrollExtent() {
        final int count = getChildCount();
        final int verticalScrollExtent;

        if (count > 0) {
            if (isScrollbarFadingEnabled()) {
                if (getChildCount() == 1) {
                    // A lone child gets a fixed extent of 500.
                    verticalScrollExtent = 500;
                } else {
                    // The estimate starts at 100 per child, so 4 children give 400.
                    final int extent = count * 100;

                    View view = getChildAt(0);
                    int scrollExtent = extent;
                    if (view.getId() == R.id.doc_detail_wrap) {
                        // For the detail wrapper, its bottom is added scaled to 500 per view
                        // height; a bottom of 600 in a 1200-pixel view adds 600 * 5 * 100 / 1200 =
                        // 250.
                        scrollExtent += view.getBottom() * 5 * 100 / getHeight();
                    } else {
                        int top = view.getTop();
                        int height = view.getHeight();
                        if (height > 0) {
                            // top is negative when the child is scrolled partly off, so this
                            // subtracts the hidden share; a top of -50 with height 200 adds -25.
                            scrollExtent += (top * 100 / height);
                        }
                    }

                    view = getChildAt(count - 1);
                    int bottom = view.getBottom();
                    int height = view.getHeight();
                    if (height > 0) {
                        // Subtracts the part of the last child below the bottom edge; a bottom of
                        // 1300 in a 1200-pixel view with child height 200 subtracts 50.
                        scrollExtent -= ((bottom - getHeight()) * 100 / height);
                    }
                    verticalScrollExtent = scrollExtent;
                }
            } else {
                // With scrollbar fading off, the extent is a fixed 1.
                verticalScrollExtent = 1;
            }


        } else {

            // No children, so there is nothing to scroll and the extent is 0.
            verticalScrollExtent = 0;
        }

        return verticalScrollExtent;
    }

}

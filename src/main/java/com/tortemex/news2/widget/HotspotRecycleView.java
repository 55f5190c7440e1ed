package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list of a feed card. With drag-to-load-more on, once the list cannot scroll further
 * toward its end it gives the drag back to the card, which then pulls out its "check more" panel.
 */
public class HotspotRecycleView extends RecyclerView {

    private boolean dragToLoadMoreEnabled;

    public HotspotRecycleView(Context context) {
        super(context);
    }

    public HotspotRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HotspotRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragToLoadMoreEnabled(boolean enabled) {
        this.dragToLoadMoreEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        ViewParent parent = getParent();
        if (dragToLoadMoreEnabled && parent != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE && !canScrollHorizontally(1)) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        return handled;
    }
}

/*
 * Builds its rows as child views: rebuild clears them and adds visibleItems/2 rows on each side of
 * currentItem, using the adapter's view for indexes in range and a blank, row-high view for the
 * rest. onInterceptTouchEvent takes a drag from the children once it passes the touch slop, and
 * onTouchEvent turns each full row height dragged into one setCurrentItem step. setCurrentItem
 * clamps the index, rebuilds and tells the changing listeners. Scrolling listeners hear a start on
 * the first move and a finish on up or cancel.
 */
package com.tortemex.news2.wheel.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnWheelChangedListener;
import unnamed.OnWheelScrollListener;
import unnamed.WheelTextAdapter;

/**
 * A picker wheel: shows the current item in the middle with the items around it, and a vertical
 * drag moves the choice one row for each row's height dragged.
 */
public class WheelView extends LinearLayout {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final int touchSlop;
    private WheelTextAdapter adapter;
    /**
     * With an even count one more row is shown: 4 gives half 2, so five rows.
     */
    private int visibleItems = 5;
    private int currentItem;
    private float lastY;
    /**
     * True from the first move until up or cancel, so start and finish fire once per gesture.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuild();
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
        // Goes back to the first item without telling the changing listeners.
        currentItem = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item (clamped to the list) and tells the changing listeners. */
    public void setCurrentItem(int index) {
        // With no adapter or an empty list the call does nothing.
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // For example, with 10 items, 12 becomes 9 and -3 becomes 0.
        int target = Math.max(0, Math.min(adapter.getItemCount() - 1, index));
        // When the item stays the same the rows are still rebuilt, but no listener is told.
        if (target == currentItem) {
            rebuild();
            return;
        }
        int old = currentItem;
        currentItem = target;
        rebuild();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, target);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        adapter.clearItemViews();
        int half = visibleItems / 2;
        // For example, with currentItem 0 and five visible rows, i runs from -2 to 2, so two blank
        // rows sit above the first item.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i >= 0 && i < adapter.getItemCount()) {
                addView(adapter.getItem(i, null, this));
            } else {
                // an empty row above the first item or below the last one, one row high
                addView(new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight()));
            }
        }
    }

    /**
     * Uses the height of the first child that has one. Before layout every child has height 0, so
     * it falls back to 40dp, and blank rows made then are 40dp high.
     */
    private int rowHeight() {
        for (int i = 0; i < getChildCount(); i++) {
            int height = getChildAt(i).getHeight();
            if (height > 0) {
                return height;
            }
        }
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down y is kept here because onTouchEvent may not see the down when a child takes
            // it.
            lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - lastY) > touchSlop) {
            // Returning true hands the rest of the gesture to onTouchEvent.
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                int height = rowHeight();
                // The cast truncates toward zero. With 80 px rows, a 170 px drag down gives 2
                // steps, lastY moves on 160 and 10 px carry over to the next move; -170 gives -2.
                int steps = (int) ((event.getY() - lastY) / height);
                if (steps != 0) {
                    lastY += steps * height;
                    // A drag down moves toward earlier items. At either end the index is clamped
                    // while lastY still moves on, so drag past the end is dropped.
                    setCurrentItem(currentItem - steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

/*
 * Lays tabs out in one horizontal row, and an item decoration puts the chosen gap before every tab
 * but the first. scrollToTab records the current tab and starts a smooth scroller. That scroller
 * aims at the tab's centre, scales its time per pixel by scrollSpeed and moves along the chosen
 * interpolator. The setters only store values, and each later scroll reads them.
 */
package com.tortemex.news2.new_topic.tab;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal tab strip that scrolls the chosen tab to its middle. Item space, scroll speed (a
 * factor on the normal smooth-scroll speed) and the scroll curve (0 linear, 1 decelerate,
 * 2 accelerate-decelerate) are set by the page.
 */
public class AutoScrollHoriRecyclerView extends RecyclerView {

    private int itemSpace;
    private float scrollSpeed = 1f;
    private Interpolator interpolator = new LinearInterpolator();
    private int currentTab;

    public AutoScrollHoriRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public AutoScrollHoriRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                // Position 0 gets no gap, and neither does a view with no adapter position (-1),
                // so the gaps fall only between tabs.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = itemSpace;
                }
            }
        });
    }

    /** Space in pixels between two tabs. */
    public void setItemSpace(int space) {
        itemSpace = space;
        // Already laid-out tabs keep their old offsets until the decorations are invalidated and
        // measured again.
        invalidateItemDecorations();
    }

    public void setScrollSpeed(float speed) {
        // Zero or negative speeds become 1, because the value is later used as a divisor of the
        // time per pixel.
        scrollSpeed = speed > 0 ? speed : 1f;
    }

    /**
     * Any type other than 1 or 2 falls back to linear.
     */
    public void setInterpolator(int type) {
        switch (type) {
            case 1:
                interpolator = new DecelerateInterpolator();
                break;
            case 2:
                interpolator = new AccelerateDecelerateInterpolator();
                break;
            default:
                interpolator = new LinearInterpolator();
                break;
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Smoothly brings tab index to the middle of the strip and makes it the current tab. */
    public void scrollToTab(int index) {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || index < 0 || index >= adapter.getItemCount()) {
            return;
        }
        // The tab becomes current even if there is no layout manager to scroll it.
        currentTab = index;
        LayoutManager manager = getLayoutManager();
        if (manager == null) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the gap between the box centre and the view centre. For a box of 0 to
                // 1000 and a view of 700 to 900 it gives 500 - 800 = -300. onTargetFound negates
                // this and scrolls by 300, which puts the view centre at 500.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Dividing the time per pixel by the speed makes speed 2 take half as long over
                // the same distance.
                return super.calculateSpeedPerPixel(displayMetrics) / scrollSpeed;
            }

            @Override
            protected void onTargetFound(View targetView, State state, Action action) {
                int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
                int time = calculateTimeForDeceleration(Math.abs(dx));
                // A tab already centred gives dx 0 and time 0, and then no action is set.
                // Otherwise the move uses this view's interpolator.
                if (time > 0) {
                    action.update(-dx, 0, time, interpolator);
                }
            }
        };
        scroller.setTargetPosition(index);
        manager.startSmoothScroll(scroller);
    }
}

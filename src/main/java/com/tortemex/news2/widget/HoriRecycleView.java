/*
 * Keeps horizontal swipes inside a horizontally scrolling list nested in a scrolling parent.
 * dispatchTouchEvent records the down point. On each mostly horizontal move, it asks the parent
 * not to intercept, unless the list is already at the edge the finger is pushing toward. Up or
 * cancel hands interception back to the parent. Lists that are vertical, or hold no more items
 * than the span count, dispatch normally.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.AppLogger;

public class HoriRecycleView extends RecyclerView {
    public static final String TAG = "HoriRecycleView";
    private float downX;
    private float downY;

    public HoriRecycleView(Context context) {
        super(context);
    }

    public HoriRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HoriRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int itemCount = getItemCount();
        int spanCount = getSpanCount();
        // For example, a 3-span grid holding 3 items never scrolls, so the parent keeps full
        // control of its touches.
        if (itemCount <= spanCount || getOrientation() != RecyclerView.HORIZONTAL) {
            return super.dispatchTouchEvent(e);
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN :
                // Every move in the same gesture is measured from this down point, not from the
                // previous move.
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE :
                float dX = e.getX() - downX;
                if (dX != 0) {
                    float absDX = Math.abs(dX);
                    float dy = e.getY() - downY;
                    float absDy = Math.abs(dy);
                    float slop = 0.5f;
                    // A move counts as horizontal only when dx is more than twice dy: with dx 40,
                    // a dy of 15 passes (20 > 15), while a dy of 25 does not.
                    if (absDX * slop > absDy) {
                        boolean fingerMoveToRight = dX > 0;
                        int firstVisibleItemPosition = getFirstVisibleItemPosition();
                        // This is the start edge; a -1 (no item fully visible) also lands here.
                        // Only a leftward finger, which scrolls forward, is kept, and a rightward
                        // pull goes to the parent.
                        if (firstVisibleItemPosition < spanCount) {
                            if (!fingerMoveToRight) {
                                disallowParentIntercept();
                            }
                        } else if (canScrollHorizontally(1)) {
                            disallowParentIntercept();
                        } else {
                            // At the end edge, only a rightward finger, which scrolls back, is
                            // kept.
                            if (fingerMoveToRight) {
                                disallowParentIntercept();
                            }
                        }
                        AppLogger.verbose(TAG, "firstVisibleItemPosition:" + firstVisibleItemPosition + ",spanCount:" + spanCount + ",fingerMoveToRight:" + fingerMoveToRight);
                    }
                }
                 break;
            case MotionEvent.ACTION_UP :
                // Releasing on up and cancel means a later gesture starts with the parent free to
                // intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL :
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Grid and linear managers report their own orientation; having no manager, or any other kind,
     * counts as vertical, which turns the handling above off.
     */
    private int getOrientation() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation();
        }
        return GridLayoutManager.VERTICAL;
    }

    private int getFirstVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }
        // -1 for any other manager falls into the start-edge branch of dispatchTouchEvent.
        return -1;
    }

    private int getSpanCount() {
        // Anything but a grid counts as one span, so a linear list needs at least 2 items before
        // the handling applies.
        int spanCount = 1;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    private int getItemCount() {
        Adapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    protected void disallowParentIntercept() {
        getParent().requestDisallowInterceptTouchEvent(true);
    }
}

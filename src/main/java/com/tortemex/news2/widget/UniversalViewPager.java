/*
 * A ViewPager that stops its parent from intercepting touches while it is dragged, except for a
 * rightward drag on the first page, and whose swiping can be switched off. dispatchTouchEvent
 * claims the gesture on every down and move. onTouchEvent hands it back in that first-page case,
 * so an outer scrolling container can take over. Exceptions thrown by the superclass's touch
 * handling are caught, and the event is then reported as unhandled.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 通用ViewPager
 */
public class UniversalViewPager extends ViewPager {

    /**
     * Position of the last ACTION_DOWN. It is recorded only while swiping is enabled and is
     * compared on each move in onTouchEvent.
     */
    private float lastDownX, lastDownY;
    private boolean swipeEnabled = true;

    public UniversalViewPager(Context context) {
        this(context, null);
    }

    public UniversalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Swiping between the pages is on (true) or off. */
    public void setScrollable(boolean enabled) {
        // Checked at the start of onInterceptTouchEvent and onTouchEvent; dispatchTouchEvent still
        // claims gestures from the parent while it is off.
        swipeEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture is claimed on down and on each move, so outer containers cannot take
                // a horizontal drag partway through.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            default:
                break;
        }

        boolean result = false;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }

        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, the pager never starts a page drag and children still receive the
        // events.
        if (!swipeEnabled) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownX = ev.getX();
                lastDownY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            default:
                break;
        }

        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownX = event.getX();
                lastDownY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    float lastMoveX = event.getX();
                    float lastMoveY = event.getY();

                    float distanceX = Math.abs(lastMoveX - lastDownX);
                    float distanceY = Math.abs(lastMoveY - lastDownY);

                    // Example: a down at (100, 50) and a move to (160, 60) on item 0 give dx 60 >
                    // dy 10 in a rightward drag, so the parent may intercept; on any later page
                    // the claim stays.
                    if (getCurrentItem() <= 0 && lastMoveX - lastDownX > 0
                            && distanceX > distanceY) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;

            default:
                break;
        }

        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
        }

        return false;
    }
}

/*
 * Adds optional fling detection to LoadableViewWrapper. Once a listener is set, each touch event
 * is first offered to a detector built around it, both while intercepting the children's events
 * and in this view's own handling. An event the detector consumes goes no further; without a
 * detector, both methods behave as the parent's.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.SwipeCallback;
import unnamed.SwipeGestureDetector;

/**
 * A loading/content/retry wrapper that also reports a horizontal fling to its listener (a swipe
 * back, for example). A null listener stops the reports.
 */
public class LoadableViewWithFlingDetector extends LoadableViewWrapper {

    private SwipeGestureDetector flingDetector;

    public LoadableViewWithFlingDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadableViewWithFlingDetector(Context context, View targetView) {
        super(context, targetView);
    }

    public void setOnFlingListener(SwipeCallback listener) {
        if (listener == null) {
            flingDetector = null;
            return;
        }
        // A long-clickable view returns true from its own touch handling, so it keeps receiving
        // the rest of a gesture after the down event even when no child takes it.
        setLongClickable(true);
        flingDetector = SwipeGestureDetector.createFlingDetector(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When the detector claims an event here, the gesture is taken from the child, which then
        // receives a cancel.
        if (flingDetector != null && flingDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (flingDetector != null && flingDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}

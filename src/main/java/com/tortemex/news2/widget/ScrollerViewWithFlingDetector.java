/*
 * ScrollView that passes every touch to an optional SwipeGestureDetector first, both when
 * intercepting and in its own touch handling, and consumes the event whenever the detector does.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import unnamed.SwipeGestureDetector;
import unnamed.SwipeCallback;

public class ScrollerViewWithFlingDetector extends ScrollView {
    private SwipeGestureDetector flingDetector;

    public ScrollerViewWithFlingDetector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollerViewWithFlingDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollerViewWithFlingDetector(Context context) {
        super(context);
    }

    public void setOnFlingListener(SwipeCallback listener) {
        // Passes true, which makes attachFlingListener use createFlingDetector.
        this.attachFlingListener(listener, true);
    }

    /**
     * The velocity flag picks the factory: true builds createFlingDetector and false builds
     * createVelocityDetector; the new detector replaces any earlier one.
     */
    public void attachFlingListener(SwipeCallback listener, boolean velocity) {
        // Keeps the view receiving the rest of the gesture in onTouchEvent.
        setLongClickable(true);
        if (velocity) {
            flingDetector = SwipeGestureDetector.createFlingDetector(listener);
        } else {
            flingDetector = SwipeGestureDetector.createVelocityDetector(listener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (flingDetector != null) {
            // Intercepting takes the gesture away from the scrolled child once the detector claims
            // it.
            if (flingDetector.onTouchEvent(event)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (flingDetector != null) {
            if (flingDetector.onTouchEvent(event)) {
                return true;
            }
        }
        // When the detector does not claim the event, normal scrolling goes ahead.
        return super.onTouchEvent(event);
    }
}

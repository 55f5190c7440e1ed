/*
 * RelativeLayout that shows every touch to an optional SwipeGestureDetector, both while
 * intercepting for children and in its own touch handling, and consumes the event whenever the
 * detector reports it handled it.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import unnamed.SwipeGestureDetector;
import unnamed.SwipeCallback;

public class RelativeLayoutWithFlingDetector extends RelativeLayout {
    private SwipeGestureDetector flingDetector;

    public RelativeLayoutWithFlingDetector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RelativeLayoutWithFlingDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutWithFlingDetector(Context context) {
        super(context);
    }

    public void setOnFlingListener(SwipeCallback listener) {
        // Being long-clickable makes the layout's own onTouchEvent keep receiving the gesture
        // after ACTION_DOWN.
        setLongClickable(true);
        flingDetector = SwipeGestureDetector.createVelocityDetector(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Until setOnFlingListener is called the detector is null, and touches behave as in a
        // plain RelativeLayout.
        if (flingDetector != null) {
            if (flingDetector.onTouchEvent(event)) {
                // Returning true here takes the rest of the gesture away from the child views.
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
        return super.onTouchEvent(event);
    }
}

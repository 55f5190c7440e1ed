package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that, while touchable is set (a comment panel is open over it), takes every
 * touch itself so the views under it get none.
 */
public class TouchEventInterceptRelativeLayout extends RelativeLayout {
    private boolean touchable;

    public TouchEventInterceptRelativeLayout(Context context) {
        super(context);
    }

    public TouchEventInterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchable || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchable || super.onTouchEvent(event);
    }
}

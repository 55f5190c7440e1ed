/*
 * A frame layout that notes the coordinates of each gesture's touch-down and lift, which callers
 * read through the four getters.
 */
package com.dordevel.ffadsdk.FFCore.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps where the last touch went down and up, for the ad server's click report.
 */
public class FFFrameLayout extends FrameLayout {

    public FFFrameLayout(Context context) {
        super(context);
    }

    public FFFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FFFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * All four are 0 until a first touch and keep the last gesture's values after it; the
     * coordinates are relative to this layout.
     */
    private float downx;
    private float downy;
    private float upx;
    private float upy;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The point is noted before the event goes to the children, so it is kept even when a
        // child consumes the touch. Extra pointers and a cancelled gesture leave the values as
        // they were.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downx = ev.getX();
            downy = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            upx = ev.getX();
            upy = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public float getDownx() {
        return downx;
    }

    public float getDowny() {
        return downy;
    }

    public float getUpx() {
        return upx;
    }

    public float getUpy() {
        return upy;
    }
}

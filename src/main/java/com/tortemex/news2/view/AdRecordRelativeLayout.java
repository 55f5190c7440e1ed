/*
 * RelativeLayout that records the container size, the touch-down point and the touch-up or cancel
 * point into its own AdClickPositionRecorder, which callers read through
 * getAdClickPositionRecorder. Recording happens before each event is dispatched, and the touch
 * handling and return value are left to the superclass.
 */
package com.tortemex.news2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tortemex.news2.advertise.AdClickPositionRecorder;

public class AdRecordRelativeLayout extends RelativeLayout {

    private AdClickPositionRecorder clickRecorder = new AdClickPositionRecorder();

    public AdRecordRelativeLayout(Context context) {
        super(context);
    }

    public AdRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is not masked, so secondary-pointer actions fall to default and only the
        // primary down and the final up or cancel are recorded. Coordinates are truncated to whole
        // pixels relative to this view.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clickRecorder.setClickUpPosition((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_DOWN:
                clickRecorder.setSize(getWidth(), getHeight());
                clickRecorder.setClickDownPosition((int) ev.getX(), (int) ev.getY());
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public AdClickPositionRecorder getAdClickPositionRecorder() {
        return clickRecorder;
    }
}

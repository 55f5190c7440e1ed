/*
 * A LinearLayout that draws its content shifted down by scrollOffset and shifts touches to match.
 * It takes over vertical drags and hands them to a VerticalTouchListener. setOffset and snapTo
 * move the content. Subclasses supply getZoomHeight, which onSizeChanged uses to keep the offset
 * pinned when the height changes.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public abstract class MiragedLayer extends LinearLayout {

    protected int scrollOffset = 0;
    /**
     * The touch area in view coordinates: onLayout sets it to the view's size, and draw extends
     * its bottom by scrollOffset.
     */
    private Rect hitRect = new Rect(0, 0, 0, 0);
    protected VerticalTouchListener verticalTouchListener;
    private int downY = 0;
    private boolean intercepting = false; // 是否正在拦截
    
    public MiragedLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (null == getBackground()) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }
    
    public void setVerticalTouchEventListener(VerticalTouchListener listener) {
        verticalTouchListener = listener;
    }
    
    @Override
    public void draw(Canvas canvas) {
        // The canvas is translated before drawing, so a positive offset moves the content down,
        // and the hit area grows by the same amount.
        hitRect.bottom = getMeasuredHeight() + scrollOffset;        
        canvas.translate(0, scrollOffset);
        super.draw(canvas);
    }
    
    public int getScrollTop() {
        return scrollOffset;
    }

    /**
     * Moves the drawn content by offset (see draw) and redraws.
     */
    public void setOffset(int offset) {
        scrollOffset = offset;
        invalidate();
    }

    /**
     * Moves the drawn content to offset over a short animation.
     */
    public void snapTo(int offset) {
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(scrollOffset, offset);
        animator.setDuration(200);
        // Runs for 200 ms from the current offset, setting the offset and redrawing on each frame.
        animator.addUpdateListener(animation -> setOffset((Integer) animation.getAnimatedValue()));
        animator.start();
    }

    protected boolean collapsed;

    /**
     * Whether the layer is folded up (its offset past half the way to the minimum).
     */
    public void setCollapsed(Boolean collapsed) {
        // null counts as not collapsed.
        this.collapsed = collapsed != null && collapsed;
    }

    /**
     * 仅当visibility为visible时会有layout
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        hitRect.left = 0;
        hitRect.top = 0;
        hitRect.right = r - l;
        hitRect.bottom = b - t;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // When the offset equals getZoomHeight minus the old height, it is recomputed for the new
        // height. E.g. with zoom height 300, old height 200 and offset 100, a new height of 250
        // gives an offset of 50.
        if (scrollOffset == getZoomHeight() - oldh) {
            scrollOffset = getZoomHeight() - h;
        }              
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Undoes the shift from dispatchTouchEvent, so hitRect is tested in the view's own
        // coordinates.
        event.offsetLocation(0, scrollOffset);
        // Once a drag has been intercepted, the listener gets every event and its result is
        // returned.
        if (intercepting && verticalTouchListener != null) {
            return verticalTouchListener.onVerticalTouch(event);
        }
        if (hitRect.contains((int)event.getX(), (int)event.getY()) && super.onTouchEvent(event)) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                downY = (int)event.getY();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (intercepting) {
                    return true;
                }
                // A move of 10 px or more from the down point, in either direction, starts
                // intercepting; the children then lose the gesture.
                if (Math.abs((int)event.getY() - downY) >= 10) {
                    intercepting = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Shifts the event into content coordinates before the children see it, and requests focus
        // on every event.
        event.offsetLocation(0, -scrollOffset);
        requestFocus();
        return super.dispatchTouchEvent(event);
    }

    public abstract int getZoomHeight();
        
    public interface VerticalTouchListener {
        abstract boolean onVerticalTouch(MotionEvent event);
    }
}

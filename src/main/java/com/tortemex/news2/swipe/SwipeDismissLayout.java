/*
 * downX, downY and dragging are shared by the two touch callbacks: onInterceptTouchEvent records
 * the touch down and decides when a drag starts, and onTouchEvent moves the content and decides at
 * release. attachToActivity must run after the activity has set its content, because it takes the
 * window's first child; without one, content stays null and no drag starts.
 */
package com.tortemex.news2.swipe;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe-to-dismiss for a whole screen: attached to an activity it wraps the window's content; a
 * drag to the right that starts at the left edge moves the content along, and released past a
 * third of the width it tells the listener, else the content slides back.
 */
public class SwipeDismissLayout extends FrameLayout {

    public interface OnDismissedListener {
        void onDismissed(SwipeDismissLayout layout);
    }

    private final int touchSlop;
    private OnDismissedListener listener;
    private boolean swipeable = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private View content;

    public SwipeDismissLayout(Activity activity) {
        super(activity);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        if (content != null) {
            // A view can have only one parent, so the content is removed from the decor before it
            // is added here.
            decor.removeView(content);
            addView(content);
        }
        decor.addView(this);
    }

    public void setOnDismissedListener(OnDismissedListener listener) {
        this.listener = listener;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeable || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag starts only from the left tenth: on a width of 1080 with slop 24, a down
                // at x 50 and a move to x 80 with 10 px of vertical travel give dx 30, which is
                // above both.
                if (downX < getWidth() / 10f && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging && !onInterceptTouchEvent(ev)) {
            boolean handled = super.onTouchEvent(ev);
            // Claiming a down in the edge zone that no child took keeps the rest of the gesture
            // coming here, so a drag over empty space can still start.
            return handled || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && swipeable
                    && content != null && downX < getWidth() / 10f);
        }
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a release past a third of the width dismisses, e.g. dx 400 on a width of
                // 1080 (limit 360); a cancel, or a missing listener, slides the content back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f && listener != null) {
                    listener.onDismissed(this);
                } else {
                    content.animate().translationX(0).start();
                }
                break;
            default:
                break;
        }
        return true;
    }
}

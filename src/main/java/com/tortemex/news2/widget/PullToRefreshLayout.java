/*
 * Watches touch events on their way down without consuming them, so the list keeps scrolling while
 * the layout tracks the drag. While idle, a move is recorded only in a direction the list allows,
 * and the whole layout shifts by half the drag. On release, a drag past four touch slops starts a
 * refresh or a load and holds the layout shifted until a finish call resets it.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import unnamed.PullRefreshListener;

/**
 * Pull to refresh for the 24-hour news list: dragged down at the list's top past the threshold it
 * asks the listener to refresh, dragged up at its end to load more; refreshFinish/loadMoreFinish
 * (0 done, else failed) end the pull.
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * Only IDLE accepts new pulls; the other two states last until refreshFinish or loadMoreFinish
     * resets them.
     */
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private ImportantNewsList pullable;
    private PullRefreshListener listener;
    private int state = IDLE;
    private float downY;
    private float pull;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullable(ImportantNewsList pullable) {
        this.pullable = pullable;
    }

    public void setOnRefreshListener(PullRefreshListener listener) {
        this.listener = listener;
    }

    /** Back to rest: no pull shown, no refresh or load pending. */
    public void reset() {
        state = IDLE;
        pull = 0;
        setTranslationY(0);
    }

    public void refreshFinish(int result) {
        reset();
    }

    public void loadMoreFinish(int result) {
        reset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullable != null && listener != null && state == IDLE) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates keep the measured distance steady while this layout
                    // moves by translation.
                    downY = ev.getRawY();
                    pull = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getRawY() - downY;
                    // A drag in a direction the list does not allow leaves pull at its last
                    // accepted value.
                    if ((dy > 0 && pullable.canPullDown()) || (dy < 0 && pullable.canPullUp())) {
                        pull = dy;
                        setTranslationY(dy / 2);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // With a touch slop of 8 px, the threshold is 32 px of finger travel, shown as
                    // a 16 px shift.
                    int threshold = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
                    if (pull > threshold) {
                        state = REFRESHING;
                        listener.onRefresh();
                    } else if (pull < -threshold) {
                        state = LOADING;
                        listener.onLoadMore();
                    } else {
                        reset();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    reset();
                    break;
                default:
                    break;
            }
        }
        // Events always continue to the children, so a pull never blocks the list's own scrolling.
        return super.dispatchTouchEvent(ev);
    }
}

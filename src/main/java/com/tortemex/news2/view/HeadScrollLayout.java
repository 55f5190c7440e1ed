package com.tortemex.news2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import unnamed.HeadScrollListener;

/**
 * The 24-hour news page's body under its date header: a downward drag that starts while the list
 * is at its top tells the page a pull started (and, let go, that it was cancelled); the header is
 * expanded by initHeader and shrunk to its collapsed height by collapse.
 */
public class HeadScrollLayout extends FrameLayout {

    private HeadScrollListener listener;
    private int headerCollapsedHeight;
    private boolean collapsed;
    private boolean pulling;
    private float downY;

    public HeadScrollLayout(Context context) {
        super(context);
    }

    public HeadScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAbandonEventListener(HeadScrollListener listener) {
        this.listener = listener;
    }

    public void setmHeaderCollapsedHeight(int height) {
        headerCollapsedHeight = height;
    }

    public void initHeader() {
        collapsed = false;
        setMinimumHeight(0);
    }

    /** Lays the header out again after its date changed. */
    public void updateHeader() {
        requestLayout();
    }

    public void collapse() {
        collapsed = true;
        setMinimumHeight(headerCollapsedHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    pulling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!pulling && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                            && listener.isListAtTop(ev)) {
                        pulling = true;
                        listener.onPullStart();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pulling) {
                        pulling = false;
                        listener.onPullCancel();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}

/*
 * Subclass of FixWebView that tells an optional listener when a touch begins, then handles the
 * event as usual.
 */
package com.tortemex.news2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tortemex.news2.widget.FixWebView;

public class TouchWebView extends FixWebView {
    private OnTouchWebViewListener touchListener;

    public TouchWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN, the first finger touching, calls the listener, and it runs before the
        // web view handles the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchListener != null) {
                touchListener.onTouched();
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchWebViewListener(OnTouchWebViewListener listener) {
        touchListener = listener;
    }

    public static interface OnTouchWebViewListener {
        public void onTouched();
    }
}

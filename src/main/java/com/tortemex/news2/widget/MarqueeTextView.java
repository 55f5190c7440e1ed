/*
 * A TextView that reports itself focused whenever it is attached to a window. Marquee ellipsizing,
 * which TextView runs only for focused or selected views, then keeps scrolling without the view
 * really holding focus.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * MarqueeTextView focuse 一直是false的：用该类解决
 *
 */
public class MarqueeTextView extends TextView {
    private boolean isFocused = false;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        super.setEllipsize(where);
    }

    @Override
    protected void onDetachedFromWindow() {
        isFocused = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        isFocused = true;
        super.onAttachedToWindow();
    }

    /**
     * Returns the attach flag rather than real focus; the flag turns false on detach.
     */
    @Override
    public boolean isFocused() {
        return isFocused;
    }
}

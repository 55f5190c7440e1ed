/*
 * A WebView that, after every scroll change, tells an optional listener whether its vertical
 * scroll position is back at zero (onScrollTop) or anywhere else (onScrollNotTop). The listener is
 * held through the getter and setter and may be null, in which case scrolling only reaches the
 * superclass.
 */
package com.tortemex.news2.usercenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import unnamed.ScrollTopListener;

public class RecordWebView extends WebView {

    private ScrollTopListener scrollTopListener;

    public RecordWebView(Context context) {
        super(context);
    }

    public RecordWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollTopListener) {
            if (getScrollY() == 0) {
                scrollTopListener.onScrollTop();
            } else {
                scrollTopListener.onScrollNotTop();
            }
        }
    }

    public ScrollTopListener getmScorllTopListener() {
        return scrollTopListener;
    }

    public void setmScorllTopListener(ScrollTopListener scrollTopListener) {
        this.scrollTopListener = scrollTopListener;
    }
}

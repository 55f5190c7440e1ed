/*
 * Provides a WebView for the live page that does not act on touches itself. Every constructor
 * applies the same configuration. The touch overrides intercept every event and then leave it
 * unconsumed, so gestures do not scroll or click the page.
 */
package com.tortemex.news2.photo_text_live.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import unnamed.DeviceUtils;

/**
 * 该类实现了自定义的webview，加入了一些图文直播的特殊处理
 */
public class IfengLiveWebView extends WebView {
    @TargetApi(11)
    public IfengLiveWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        configure();
    }

    public IfengLiveWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure();
    }

    public IfengLiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public IfengLiveWebView(Context context) {
        super(context);
        configure();
    }
    
    @SuppressWarnings("deprecation")
    @TargetApi(11)
    private void configure() {
    	// Only devices that DeviceUtils flags get a software layer; the rest keep the default
    	// layer type.
    	if (DeviceUtils.needsSoftwareLayer()) {
    		setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        // Clears the cache, including disk files, whenever an instance is built, so each new view
        // starts without cached content.
        clearCache(true);
        getSettings().setSupportZoom(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true stops the WebView's child views from receiving touches, and onTouchEvent
        // then returns false, so the gesture stays unconsumed here.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}

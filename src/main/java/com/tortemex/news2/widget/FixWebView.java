package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that can be created on Android 5.0 and 5.1, where inflating one with an activity context
 * fails to find the web view's resources: there it is built on a configuration context instead.
 */
public class FixWebView extends WebView {

    public FixWebView(Context context) {
        super(fixedContext(context));
    }

    public FixWebView(Context context, AttributeSet attrs) {
        super(fixedContext(context), attrs);
    }

    public FixWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(fixedContext(context), attrs, defStyleAttr);
    }

    private static Context fixedContext(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}

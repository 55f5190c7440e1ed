/*
 * Public entry point for splash ads. Each requestAd call creates a new FFSplashCtrl in adCtrl,
 * copies the current timeout and cache settings into it and starts the request, so setTimeout and
 * setUseCache must come first to take effect. An exception while starting is logged and sent to
 * errHandler as error 10001, which reaches the listener's onAdFailed. Click-info and lifecycle
 * calls pass through to the current ad item and return "" or do nothing when there is no
 * controller or item.
 */
package com.dordevel.ffadsdk.AdViews.Splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import unnamed.AdErrorInfo;
import unnamed.FFAdManager;

/**
 * 开屏广告的逻辑管理类,外部调用的类
 */

public class FFSplashManager extends FFAdManager<FFSplashCtrl> {

    private boolean useCache;
    /**
     * Copied into each new controller when a request starts, so changing it later does not affect
     * a request already running.
     */
    private int timeout = 0;

    @Deprecated
    public static FFSplashManager getInstance(Context context) {
        return new FFSplashManager(context);
    }

    public FFSplashManager(Context context) {
        super(context);
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * 加载开屏广告
     */

    public void requestAd(Activity activity, String appid, String noticePosId, ViewGroup viewGroup, FFSplashAdListener listener) {
        requestAd(activity, appid, noticePosId, viewGroup, listener, false);
    }

    /**
     * 加载开屏广告
     *
     * @param listener    开屏监听器
     */
    public void requestAd(Activity activity, String appid, String noticePosId, ViewGroup viewGroup, FFSplashAdListener listener, boolean skipFirst) {
        // skipFirst becomes the controller's isAdapter flag, which is then copied onto each ad the
        // factory builds.
        adCtrl = new FFSplashCtrl(activity, viewGroup, listener, skipFirst, useCache);
        try {
            adCtrl.timeout = timeout;
            adCtrl.requestAd(appid, noticePosId);
        } catch (Exception e) {
            FFAdLogger.e(e.getMessage());
            // String.valueOf turns a null exception message into the text "null" rather than
            // failing.
            adCtrl.errHandler(new AdErrorInfo(10001, appid, 0, String.valueOf(e.getMessage())));
        }

    }

    /**
     * Needs a RelativeLayout. The ad renders into a new FrameLayout inside it, not into viewGroup
     * itself. The listener is wrapped so onStyle can adjust bottomView.
     */
    public void requestAd(Activity activity, String appid, String noticePosId, RelativeLayout viewGroup, final View bottomView, FFSplashAdListener listener, boolean skipFirst) {
        // A full-size FrameLayout is added first as the ad container. bottomView is added
        // after it, so it is drawn above the ad and aligned to the bottom.
        FrameLayout imgLayout = new FrameLayout(activity);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.addView(imgLayout, rlParams);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        viewGroup.addView(bottomView, layoutParams);

        FFPostSplashListener postlis = new FFPostSplashListener(listener) {
            @Override
            public void onStyle(String style) {
                try {
                    // For every style except "O_FULL_SCREEN", bottomView's background is made fully opaque.
                    // mutate() keeps the alpha change from reaching other users of the same
                    // drawable. A missing background throws, and the exception is caught and
                    // logged.
                    if (!"O_FULL_SCREEN".equals(style)) {
                        Drawable dr = bottomView.getBackground();
                        dr.mutate().setAlpha(255);
                    }
                } catch (Exception e) {
                    FFAdLogger.e("FFPostSplashListener error", e);
                }
            }
        };
        // The controller watches imgLayout, so taking that frame or its parent off the window
        // destroys the request.
        adCtrl = new FFSplashCtrl(activity, imgLayout, postlis, skipFirst, useCache);
        try {
            adCtrl.timeout = timeout;
            adCtrl.requestAd(appid, noticePosId);
        } catch (Exception e) {
            FFAdLogger.e(e.getMessage());
            adCtrl.errHandler(new AdErrorInfo(10001, appid, 0, String.valueOf(e.getMessage())));
        }

    }


    /**
     * The extra bottomView is ignored, so this behaves exactly like the overload without it.
     */
    public void requestAd(Activity activity, String appid, String noticePosId, ViewGroup viewGroup, final View bottomView, FFSplashAdListener listener) {
        requestAd(activity, appid, noticePosId, viewGroup, listener);
    }

    public String getClickType() {
        if (adCtrl == null) return "";
        return adCtrl.getClickType();
    }

    public String getClickthrough() {
        if (adCtrl == null) return "";
        return adCtrl.getClickThrough();
    }

    public void onResume() {
        // Both checks are needed because the controller exists before its first ad item is built.
        if (adCtrl != null && adCtrl.getCurlAdItem() != null) {
            adCtrl.getCurlAdItem().onResume();
        }
    }

    public void onPause() {
        if (adCtrl != null && adCtrl.getCurlAdItem() != null) {
            adCtrl.getCurlAdItem().onPause();
        }
    }

    public void onStop() {
        if (adCtrl != null && adCtrl.getCurlAdItem() != null) {
            adCtrl.getCurlAdItem().onStop();
        }
    }

}

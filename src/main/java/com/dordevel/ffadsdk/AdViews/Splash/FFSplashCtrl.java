/*
 * Drives one splash request through FFAdCtrl with the "OPEN_SCREEN" type and its own cache key.
 * Each candidate ad is built through FFSplashFactory, and failures are reported to the caller's
 * listener. Its lifetime is tied to the container: when the container leaves the window, the
 * controller is destroyed.
 */
package com.dordevel.ffadsdk.AdViews.Splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.FFAdCtrl;

class FFSplashCtrl extends FFAdCtrl {

    private FFSplashAdListener listener;
    private ViewGroup viewGroup;

    private boolean isAdapter;

    public FFSplashCtrl(Context ctx, ViewGroup vg, FFSplashAdListener listener, boolean isAdapter, boolean useCache) {
        super(ctx, "OPEN_SCREEN", useCache, "ktsplsCachekey");
        this.listener = listener;
        viewGroup = vg;
        this.isAdapter = isAdapter;
        // The listener removes itself on the first detach, so destroy runs once and attaching
        // again later does not restart anything.
        viewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                FFSplashCtrl.this.destroy();
                viewGroup.removeOnAttachStateChangeListener(this);
                FFAdLogger.d("ViewGroup被移除，即不显示再屏幕内，则暂停整个流程");
            }
        });

    }

    public String getClickThrough() {
        return curAdItem != null ? ((FFSplashAd)curAdItem).getClickThrough() : "";
    }

    public String getClickType() {
        return curAdItem != null ? ((FFSplashAd)curAdItem).getClickType() : "";
    }

    public FFSplashAd getCurlAdItem() {
        // Returns null before any ad item exists; the manager checks for this.
        return ((FFSplashAd)curAdItem);
    }

    @Override
    protected FFSplashAd getCurlAdItem(AdData adData) {
        FFSplashAd ad = FFSplashFactory.getAd(this.context,appId, adId,
                adData,  curIndex, listener, viewGroup);
        // The factory returns null for unmatched or unloadable types, so the flag is set only on
        // ads that were actually created.
        if (ad!=null) {
            ad.isAdapter = isAdapter;
        }
        return ad;
    }

    @Override
    public void errHandler(AdErrorInfo adErrorInfo) {
        // The base handler runs first; the listener then gets only the error code, prefixed with
        // "错误码：".
        super.errHandler(adErrorInfo);
        if (listener!=null) {
            FFAdLogger.d("开屏回调错误");
            listener.onAdFailed("错误码：" + adErrorInfo.getErrorCode());
        }
    }
}

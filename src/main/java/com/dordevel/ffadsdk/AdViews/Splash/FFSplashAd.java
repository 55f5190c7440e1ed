/*
 * Abstract base for one splash ad from a single source; it keeps the context, listener and
 * container view, and each subclass must supply onResume, onPause and onStop. The callAd methods
 * pass close, display and click events to the listener only while one is set and the item is not
 * cleared.
 */
package com.dordevel.ffadsdk.AdViews.Splash;

import android.content.Context;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import unnamed.AdData;
import unnamed.FFAdItem;

public abstract class FFSplashAd extends FFAdItem {


    public Context context;
    protected FFSplashAdListener listener;

    public ViewGroup viewGroup;

    public FFSplashAd(Context ctx, int adIndex, String currentApp,
                      String curModule, AdData item, FFSplashAdListener listener, ViewGroup viewGroup) {
        super(ctx,adIndex,currentApp,curModule,item);
        context = ctx;
        this.listener = listener;
        this.viewGroup = viewGroup;
    }


    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    /**
     * Set by FFSplashCtrl right after the factory builds the ad, from the controller's own flag.
     */
    public boolean isAdapter;

    public void callAdClose(){
        if (listener!=null&&!isClear) {
            FFAdLogger.d("开屏回调广告关闭");
            listener.onAdClose();
        }
    }

    public void callAdDisplay(){
        if (listener!=null&&!isClear) {
            FFAdLogger.d("开屏回调展示成功");
            listener.onAdDisplay();
        }
    }

    public void callAdClick(){
        if (listener!=null&&!isClear) {
            FFAdLogger.d("开屏回调展示点击");
            listener.onAdClick();
        }
    }

    /**
     * Both click getters default to empty strings, which FFSplashCtrl passes on as they are.
     */
    public String getClickType() {
        return "";
    }

    public String getClickThrough() {
        return "";
    }
}

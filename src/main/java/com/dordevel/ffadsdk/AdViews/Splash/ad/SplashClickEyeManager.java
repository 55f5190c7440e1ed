package com.dordevel.ffadsdk.AdViews.Splash.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * The CSJ splash's small after-view: which splash and views it comes from, and whether the network
 * offers it.
 */
class SplashClickEyeManager {
    private TTSplashAd splashAd;
    private View splashView;
    private View decorView;
    private ViewGroup container;
    private boolean supported;

    SplashClickEyeManager(Context context) {
    }

    void setSplashInfo(TTSplashAd splashAd, View splashView, View decorView, ViewGroup container) {
        this.splashAd = splashAd;
        this.splashView = splashView;
        this.decorView = decorView;
        this.container = container;
    }

    void setSupported(boolean supported) {
        this.supported = supported;
    }

    boolean isSupported() {
        return supported;
    }

    /** The after-view is over: the splash's view leaves its container. */
    void clear() {
        if (container != null && splashView != null) {
            container.removeView(splashView);
        }
        splashAd = null;
        splashView = null;
        decorView = null;
        container = null;
    }
}

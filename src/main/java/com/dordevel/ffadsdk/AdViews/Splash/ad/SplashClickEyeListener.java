package com.dordevel.ffadsdk.AdViews.Splash.ad;

import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;

/**
 * Tells the after-view manager whether the network offers the after-view, and clears it when its
 * animation ends.
 */
class SplashClickEyeListener implements ISplashClickEyeListener {
    private final SplashClickEyeManager manager;

    SplashClickEyeListener(SplashClickEyeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSplashClickEyeAnimationStart() {
    }

    @Override
    public void onSplashClickEyeAnimationFinish() {
        manager.clear();
    }

    @Override
    public boolean isSupportSplashClickEye(boolean support) {
        manager.setSupported(support);
        return false;
    }
}

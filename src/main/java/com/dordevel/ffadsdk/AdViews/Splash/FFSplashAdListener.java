package com.dordevel.ffadsdk.AdViews.Splash;

/**
 * What the host hears of its splash ad.
 */
public interface FFSplashAdListener {
    void onAdDisplay();

    void onAdClick();

    void onAdClose();

    void onAdFailed(String msg);
}

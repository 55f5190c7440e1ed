package com.dordevel.ffadsdk.AdViews.Banner;

/**
 * What the host hears of its banner.
 */
public interface FFBannerListener {
    void onAdLoaded();

    void onAdExposure();

    void onAdClick();

    void onAdFailed(String msg);
}

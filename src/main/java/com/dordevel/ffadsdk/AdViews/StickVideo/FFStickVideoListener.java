package com.dordevel.ffadsdk.AdViews.StickVideo;

/**
 * What the host hears of its stick video ad.
 */
public interface FFStickVideoListener {
    void onAdLoaded();

    void onAdClick();

    void onAdFailed(String msg);
}

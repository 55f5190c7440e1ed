package com.dordevel.ffadsdk.AdViews.Native;

/**
 * What the host hears of a native ad it shows.
 */
public interface FFNativeShowListener {
    void onNativeAdExposured();

    void onNativeAdClicked();

    void onNativeAdShowFail(String msg);
}

package com.dordevel.ffadsdk.AdViews.Insert;

/**
 * What the host hears of its insert (interstitial) ad.
 */
public interface FFInsertListener {
    /** Ready: showAd may be called. */
    void onAdLoaded();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(String msg);
}

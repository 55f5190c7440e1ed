package com.dordevel.ffadsdk.AdViews.RewardVideo;

/**
 * What the host hears of its reward video.
 */
public interface FFRewardVideoListener {
    /** The video is ready: showAd may be called. */
    void onAdLoaded();

    void onAdShow();

    void onAdClick();

    /** Watched to the end: the reward is due. */
    void onReward();

    /** Closed before the end: no reward. */
    void onVideoSkip();

    void onAdClose();

    void onAdFailed(String msg);
}

package com.dordevel.ffadsdk.AdViews.Native;

/**
 * What the host hears of a native video ad's playback.
 */
public interface FFNativeVideoListener {
    void onVideoLoad();

    void onVideoError(int errorCode);

    void onVideoAdStartPlay();

    void onVideoAdPaused();

    void onVideoAdContinuePlay();

    void onProgressUpdate(long current, long duration);

    void onVideoAdComplete();

    void getVideoDuration(double duration);
}

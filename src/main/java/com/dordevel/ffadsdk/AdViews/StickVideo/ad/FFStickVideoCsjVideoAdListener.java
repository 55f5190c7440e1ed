/*
 * Implements every callback of the TT feed video listener with an empty body, so any feed ad given
 * this listener has all its video events ignored.
 */
package com.dordevel.ffadsdk.AdViews.StickVideo.ad;

import com.bytedance.sdk.openadsdk.TTFeedAd;

class FFStickVideoCsjVideoAdListener implements TTFeedAd.VideoAdListener {
    @Override
    public void onVideoLoad(TTFeedAd ad) {

    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {

    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {

    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {

    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {

    }

    @Override
    public void onProgressUpdate(long current, long duration) {

    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {

    }
}

// Stand-in for the CSJ (bytedance openadsdk) ad network SDK: a feed ad.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTFeedAd extends TTNativeAd {

    TTFeedAd(int imageMode, String title, List<TTImage> images) {
        super(imageMode, title, images);
    }

    /**
     * This stub drops the listener, so no video events ever arrive.
     */
    public void setVideoAdListener(VideoAdListener listener) {
    }

    public double getVideoDuration() {
        return 0;
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}

/*
 * Holds the touch-down and touch-up coordinates of one click on a brand reward video. When the
 * click resolves to a URL, it passes that URL and all four coordinates to the ad's adClick.
 */
package com.dordevel.ffadsdk.AdViews.RewardVideo.ad;

import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickListener;

class FFRewardVideoBrandClickListener implements FFAdClickListener {
    final float downX;
    final float downY;
    final float upX;
    final float upY;
    final FFRewardVideoBrandAd brandAd;

    FFRewardVideoBrandClickListener(FFRewardVideoBrandAd brandAd, float downX, float downY, float upX, float upY) {
        this.brandAd = brandAd;
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
    }

    @Override
    public void onClick(String url) {
        brandAd.adClick(url,downX, downY, upX, upY);
    }

}

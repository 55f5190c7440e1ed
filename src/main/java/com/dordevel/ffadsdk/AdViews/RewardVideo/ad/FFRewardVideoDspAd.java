/*
 * Reuses the brand reward video as it is: the constructor only passes its arguments to
 * FFRewardVideoBrandAd, so these items load, show and report exactly like brand items.
 */
package com.dordevel.ffadsdk.AdViews.RewardVideo.ad;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.RewardVideo.FFRewardVideoListener;

import unnamed.AdData;

public class FFRewardVideoDspAd extends FFRewardVideoBrandAd {

    public FFRewardVideoDspAd(Context context, int adindex, String currentApp,
                              String curModule, AdData item, FFRewardVideoListener listener) {
        super(context, adindex, currentApp, curModule, item, listener);
    }

}

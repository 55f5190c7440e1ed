package com.dordevel.ffadsdk.AdViews.FullScreenVideo.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordevel.ffadsdk.AdViews.RewardVideo.FFRewardVideoListener;
import com.dordevel.ffadsdk.AdViews.RewardVideo.ad.FFRewardVideoBrandAd;
import com.dordevel.ffadsdk.ui.fragment.FFFullScreenVideoFragment;

import unnamed.AdData;

/**
 * The SDK's own full-screen video: a brand reward video played in FFFullScreenVideoFragment, whose
 * broadcasts ("FFFullScreenVideoAd") add 6, skipped.
 */
public class FFFullScreenBrandAd extends FFRewardVideoBrandAd {

    public FFFullScreenBrandAd(Context context, int adindex, String currentApp,
                               String curModule, AdData item, FFRewardVideoListener listener) {
        super(context, adindex, currentApp, curModule, item, listener);
    }

    @Override
    protected String getAction() {
        return "FFFullScreenVideoAd";
    }

    @Override
    protected String getFragmentName() {
        return FFFullScreenVideoFragment.class.getName();
    }

    @Override
    protected BroadcastReceiver createReceiver() {
        return new FFFullScreenBrandAd$2(this);
    }

    @Override
    public void onCallback(Intent intent) {
        if (intent.getIntExtra("callback", 0) == 6) {
            isSkip = true;
            callAdVideoSkip();
        } else {
            super.onCallback(intent);
        }
    }
}

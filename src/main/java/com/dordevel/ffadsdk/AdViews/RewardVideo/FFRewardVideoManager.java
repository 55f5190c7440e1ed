/*
 * Entry point for reward videos. Each loadAd builds a new controller bound to the given listener.
 * showAd, onResume and onPause forward to whatever ad that controller currently holds.
 */
package com.dordevel.ffadsdk.AdViews.RewardVideo;

import android.app.Activity;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import unnamed.AdErrorInfo;
import unnamed.FFAdManager;

/**
 * Reward videos, the class the host calls: loadAd fetches a video, showAd plays it once
 * FFRewardVideoListener.onAdLoaded came.
 */
public class FFRewardVideoManager extends FFAdManager<FFRewardVideoCtrl> {

    public FFRewardVideoManager(Activity activity) {
        super(activity);
    }

    public void loadAd(Activity activity, String appId, String adId, FFRewardVideoListener listener) {
        destroy();
        adCtrl = new FFRewardVideoCtrl(activity, listener);
        try {
            adCtrl.requestAd(appId, adId);
        } catch (Exception e) {
            FFAdLogger.e(e.getMessage());
            // A request that throws at once becomes error 10001 through the controller, so the
            // host still gets onAdFailed, just as for a failed load.
            adCtrl.errHandler(new AdErrorInfo(10001, appId, 0, String.valueOf(e.getMessage())));
        }
    }

    public void showAd(Activity activity) {
        // With no controller yet, or no ad created, these calls do nothing instead of failing.
        if (adCtrl != null && adCtrl.getCurAd() != null) {
            adCtrl.getCurAd().showAd(activity);
        }
    }

    public void onResume() {
        if (adCtrl != null && adCtrl.getCurAd() != null) {
            adCtrl.getCurAd().onResume();
        }
    }

    public void onPause() {
        if (adCtrl != null && adCtrl.getCurAd() != null) {
            adCtrl.getCurAd().onPause();
        }
    }
}

package com.dordevel.ffadsdk.AdViews.RewardVideo;

import android.app.Activity;
import android.content.Context;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.FFCore.Model.FFItemDataModel;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.FFAdItem;

/**
 * Base of the reward video adapters: loads one network's video, shows it on showAd, and tells the
 * host and the ad server how it went.
 */
public abstract class FFRewardVideoAd extends FFAdItem {
    protected FFRewardVideoListener listener;
    /** The video played to its end. */
    public boolean isEndPlay;
    /** The video was closed before its end. */
    public boolean isSkip;

    public FFRewardVideoAd(Context context, int adIndex, String appId, String adId, FFItemDataModel adData,
                           FFRewardVideoListener listener) {
        super(context, adIndex, appId, adId, (AdData) adData);
        this.listener = listener;
    }

    public abstract void showAd(Activity activity);

    public void onResume() {
    }

    public void onPause() {
    }

    /** The network's video is ready. */
    protected void adLoadSuccess(Object networkAd) {
        adLoadSuccess();
        if (listener != null && !isClear) {
            listener.onAdLoaded();
        }
    }

    protected void adLoadFair(AdErrorInfo errorInfo) {
        adError(errorInfo);
    }

    protected void trackRewardReqSuccess() {
        track("rewardReq", "0");
    }

    protected void trackRewardReqError(String code) {
        track("rewardReq", code);
    }

    protected void adShow() {
        if (listener != null && !isClear) {
            listener.onAdShow();
        }
    }

    protected void adExpourse() {
        adExposure();
    }

    @Override
    public void adClick() {
        super.adClick();
        if (listener != null && !isClear) {
            listener.onAdClick();
        }
    }

    protected void callAdEndPlayVideo() {
        FFAdLogger.d("reward video played to its end");
    }

    /** The reward is due: the ad server is told and the host rewards its user. */
    protected void callAdServerRewardVideo() {
        track("reward", "0");
        if (listener != null && !isClear) {
            listener.onReward();
        }
    }

    protected void callAdVideoSkip() {
        if (listener != null && !isClear) {
            listener.onVideoSkip();
        }
    }

    protected void callAdVideoSkipEnd() {
        FFAdLogger.d("reward video can no longer be skipped");
    }

    protected void callAdPause() {
        FFAdLogger.d("reward video paused");
    }

    protected void adClose() {
        if (listener != null && !isClear) {
            listener.onAdClose();
        }
    }

    private void track(String event, String code) {
        if (adCtrl != null) {
            Map<String, String> extra = new HashMap<>();
            extra.put("code", code);
            report(event, extra);
        }
    }
}

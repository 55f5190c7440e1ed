package com.dordevel.ffadsdk.AdViews.StickVideo;

import android.content.Context;

import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;
import com.dordevel.ffadsdk.FFCore.FFAdState;
import com.dordevel.ffadsdk.FFCore.Model.FFItemDataModel;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.FFAdItem;

/**
 * Base of the stick video adapters: loads one network's video ad and shows it in the host's
 * FFStickVideoView once both are there (render).
 */
public abstract class FFStickVideoAd extends FFAdItem {
    protected FFStickVideoListener listener;
    protected FFStickVideoView stickVideoView;
    /** 0 plays on Wi-Fi only, anything else always. */
    protected int playPolicy = 0;
    protected boolean playMuted = true;
    /** Longest video asked for, in seconds. */
    protected int maxVideoDuration = 60;
    protected FFAdState state = FFAdState.Idle;

    public FFStickVideoAd(Context context, int adIndex, String appId, String adId, FFItemDataModel adData,
                          FFStickVideoListener listener) {
        super(context, adIndex, appId, adId, (AdData) adData);
        this.listener = listener;
    }

    public abstract void render();

    public void setStickVideoView(FFStickVideoView view) {
        stickVideoView = view;
        if (state == FFAdState.Loaded) {
            render();
        }
    }

    protected void adStateChange(FFAdState state, String msg) {
        this.state = state;
        if (state == FFAdState.Loaded) {
            adLoadSuccess();
            if (listener != null && !isClear) {
                listener.onAdLoaded();
            }
        }
    }

    protected void adError(String msg) {
        adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, sdkSn, 0, msg));
    }

    public void callAdClick() {
        if (listener != null && !isClear) {
            listener.onAdClick();
        }
    }
}

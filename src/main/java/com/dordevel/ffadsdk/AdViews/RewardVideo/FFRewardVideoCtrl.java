/*
 * Ties the reward video ad type to the base controller. Each ad is built through
 * FFRewardVideoFactory with the host's listener, the manager reaches the current ad through
 * getCurAd, and every failure is passed on to the host.
 */
package com.dordevel.ffadsdk.AdViews.RewardVideo;

import android.content.Context;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.FFAdCtrl;

/**
 * Controller of the "REWARD_VIDEO" ad type.
 */
class FFRewardVideoCtrl extends FFAdCtrl {
    private final FFRewardVideoListener listener;

    FFRewardVideoCtrl(Context context, FFRewardVideoListener listener) {
        super(context, "REWARD_VIDEO", false, null);
        this.listener = listener;
    }

    @Override
    protected FFRewardVideoAd getCurlAdItem(AdData adData) {
        return FFRewardVideoFactory.getAd(context, appId, adId, adData, curIndex, listener);
    }

    FFRewardVideoAd getCurAd() {
        return (FFRewardVideoAd) curAdItem;
    }

    @Override
    public void errHandler(AdErrorInfo adErrorInfo) {
        super.errHandler(adErrorInfo);
        if (listener != null) {
            // The base handling runs first; the host then receives a message built only from the
            // error code, without the error text.
            listener.onAdFailed("错误码：" + adErrorInfo.getErrorCode());
        }
    }
}

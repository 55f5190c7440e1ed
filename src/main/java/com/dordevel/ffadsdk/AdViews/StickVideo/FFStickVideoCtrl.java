/*
 * Ties the stick video ad type to the base controller. Every ad the factory builds is handed the
 * host's view straight away, and failures reach the host's listener after the base handling.
 */
package com.dordevel.ffadsdk.AdViews.StickVideo;

import android.content.Context;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.FFAdCtrl;

/**
 * Controller of the "STICK_VIDEO" ad type: each ad created is given the host's view.
 */
class FFStickVideoCtrl extends FFAdCtrl {
    private final FFStickVideoView view;
    private final FFStickVideoListener listener;

    FFStickVideoCtrl(Context context, FFStickVideoView view, FFStickVideoListener listener) {
        super(context, "STICK_VIDEO", false, null);
        this.view = view;
        this.listener = listener;
    }

    @Override
    protected FFStickVideoAd getCurlAdItem(AdData adData) {
        FFStickVideoAd ad = FFStickVideoFactory.getAd(context, appId, adId, adData, curIndex, listener);
        // The factory gives null for unknown sources or missing adapters, so the view is set only
        // on a real ad. If that ad has already loaded, setStickVideoView renders it at once.
        if (ad != null) {
            ad.setStickVideoView(view);
        }
        return ad;
    }

    @Override
    public void errHandler(AdErrorInfo adErrorInfo) {
        super.errHandler(adErrorInfo);
        if (listener != null) {
            listener.onAdFailed("错误码：" + adErrorInfo.getErrorCode());
        }
    }
}

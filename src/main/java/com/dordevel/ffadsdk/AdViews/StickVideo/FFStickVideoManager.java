package com.dordevel.ffadsdk.AdViews.StickVideo;

import android.app.Activity;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import unnamed.AdErrorInfo;
import unnamed.FFAdManager;

/**
 * Stick video ads, the class the host calls: requestAd shows the first network's video ad in the
 * host's FFStickVideoView.
 */
public class FFStickVideoManager extends FFAdManager<FFStickVideoCtrl> {

    public FFStickVideoManager(Activity activity) {
        super(activity);
    }

    public void requestAd(Activity activity, String appId, String adId, FFStickVideoView view,
                          FFStickVideoListener listener) {
        destroy();
        adCtrl = new FFStickVideoCtrl(activity, view, listener);
        try {
            adCtrl.requestAd(appId, adId);
        } catch (Exception e) {
            FFAdLogger.e(e.getMessage());
            adCtrl.errHandler(new AdErrorInfo(10001, appId, 0, String.valueOf(e.getMessage())));
        }
    }
}

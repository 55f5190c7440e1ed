package com.dordevel.ffadsdk.AdViews.DrawVideo;

import android.app.Activity;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import unnamed.AdErrorInfo;
import unnamed.FFAdManager;

/**
 * Draw (full-screen video feed) ads, the class the host calls: requestAd hands the host one
 * FFDrawVideoAd to put in its feed.
 */
public class FFDrawVideoManager extends FFAdManager<FFDrawVideoCtrl> {

    public FFDrawVideoManager(Activity activity) {
        super(activity);
    }

    public void requestAd(Activity activity, String appId, String adId, FFDrawVideoLoadListener listener) {
        destroy();
        adCtrl = new FFDrawVideoCtrl(activity, listener);
        try {
            adCtrl.requestAd(appId, adId);
        } catch (Exception e) {
            FFAdLogger.e(e.getMessage());
            adCtrl.errHandler(new AdErrorInfo(10001, appId, 0, String.valueOf(e.getMessage())));
        }
    }
}

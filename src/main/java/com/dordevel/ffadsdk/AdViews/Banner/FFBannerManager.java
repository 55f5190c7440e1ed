package com.dordevel.ffadsdk.AdViews.Banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import unnamed.AdErrorInfo;
import unnamed.FFAdManager;

/**
 * Banner ads, the class the host calls: requestAd fills the host's container with the banner of
 * the first network that has one.
 */
public class FFBannerManager extends FFAdManager<FFBannerCtrl> {

    public FFBannerManager(Activity activity) {
        super(activity);
    }

    public void requestAd(Activity activity, String appId, String adId, ViewGroup container, FFBannerListener listener) {
        destroy();
        adCtrl = new FFBannerCtrl(activity, container, listener);
        try {
            adCtrl.requestAd(appId, adId);
        } catch (Exception e) {
            FFAdLogger.e(e.getMessage());
            adCtrl.errHandler(new AdErrorInfo(10001, appId, 0, String.valueOf(e.getMessage())));
        }
    }
}

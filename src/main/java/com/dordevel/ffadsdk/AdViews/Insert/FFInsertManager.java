/*
 * Only one controller is alive at a time. Each loadAd destroys the previous one and starts a fresh
 * request, so only the latest request's ad can be shown. If requestAd throws, the exception is
 * logged and passed to errHandler as code 10001, which reaches the listener's onAdFailed.
 */
package com.dordevel.ffadsdk.AdViews.Insert;

import android.app.Activity;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import unnamed.AdErrorInfo;
import unnamed.FFAdManager;

/**
 * Insert (interstitial) ads, the class the host calls: loadAd fetches one, showAd shows it once
 * FFInsertListener.onAdLoaded came.
 */
public class FFInsertManager extends FFAdManager<FFInsertCtrl> {

    public FFInsertManager(Activity activity) {
        super(activity);
    }

    public void loadAd(Activity activity, String appId, String adId, FFInsertListener listener) {
        // The old ad is torn down before the new controller replaces it.
        destroy();
        adCtrl = new FFInsertCtrl(activity, listener);
        try {
            adCtrl.requestAd(appId, adId);
        } catch (Exception e) {
            FFAdLogger.e(e.getMessage());
            // String.valueOf turns a null exception message into the text "null", so the error
            // info never gets a null reason.
            adCtrl.errHandler(new AdErrorInfo(10001, appId, 0, String.valueOf(e.getMessage())));
        }
    }

    public void showAd(Activity activity) {
        // With no current ad this is a silent no-op; nothing is reported to the listener.
        if (adCtrl != null && adCtrl.getCurAd() != null) {
            adCtrl.getCurAd().showAd(activity);
        }
    }
}

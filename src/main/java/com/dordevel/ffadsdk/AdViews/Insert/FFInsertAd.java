/*
 * Subclasses call these callAd* methods from their network's callbacks. Load, show and click first
 * record the event through FFAdItem (adLoadSuccess, adExposure, adClick) and only then tell the
 * host. The host hears nothing when no listener is set or once isClear is true. Close is forwarded
 * only, with nothing recorded, and a failure never reaches the listener directly.
 */
package com.dordevel.ffadsdk.AdViews.Insert;

import android.app.Activity;
import android.content.Context;

import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;
import com.dordevel.ffadsdk.FFCore.Model.FFItemDataModel;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.FFAdItem;

/**
 * Base of the insert (interstitial) adapters: loads one network's ad, shows it on showAd. The
 * network's callbacks come in through the public calls below.
 */
public abstract class FFInsertAd extends FFAdItem {
    protected FFInsertListener listener;

    public FFInsertAd(Context context, int adIndex, String appId, String adId, FFItemDataModel adData,
                      FFInsertListener listener) {
        super(context, adIndex, appId, adId, (AdData) adData);
        this.listener = listener;
    }

    public abstract void showAd(Activity activity);

    public void callAdLoaded() {
        adLoadSuccess();
        if (listener != null && !isClear) {
            listener.onAdLoaded();
        }
    }

    public void callAdShow() {
        adExposure();
        if (listener != null && !isClear) {
            listener.onAdShow();
        }
    }

    public void callAdClick() {
        adClick();
        if (listener != null && !isClear) {
            listener.onAdClick();
        }
    }

    /**
     * Unlike the other callbacks, a close records nothing through FFAdItem; it only notifies the
     * host.
     */
    public void callAdClose() {
        if (listener != null && !isClear) {
            listener.onAdClose();
        }
    }

    public void callAdFailed(String reason) {
        // The failure is reported as AD_ERROR_API with this adapter's sdkSn and the given reason.
        // The host is not called from here.
        adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, sdkSn, 0, reason));
    }
}

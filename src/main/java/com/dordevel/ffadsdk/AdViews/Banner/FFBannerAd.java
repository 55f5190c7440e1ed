package com.dordevel.ffadsdk.AdViews.Banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.FFAdItem;

/**
 * Base of the banner adapters: one network's banner view, shown by FFBannerCtrl in the host's
 * container once it has loaded.
 */
public abstract class FFBannerAd extends FFAdItem {
    protected FFBannerListener listener;

    public FFBannerAd(Context context, int adPosi, String sdkId, String codeId, AdData adData, FFBannerListener listener) {
        super(context, adPosi, sdkId, codeId, adData);
        this.listener = listener;
    }

    /** The network's banner view, null until loadAd has made it. */
    public abstract View getBannerView();

    public void callAdLoaded() {
        adLoadSuccess();
        if (listener != null && !isClear) {
            listener.onAdLoaded();
        }
    }

    public void callAdExposure() {
        if (listener != null && !isClear) {
            listener.onAdExposure();
        }
    }

    public void callAdClick() {
        if (listener != null && !isClear) {
            listener.onAdClick();
        }
    }

    /** A click reported by a network that names itself by its code (e.g. "17"). */
    protected void adClick(String unionCode, String redirect) {
        FFAdLogger.d("banner click from union " + unionCode);
        adClick(redirect, 0, 0, 0, 0);
    }

    /** The network's answer came: a reason means it had no banner. */
    protected void successArrive(String unionCode, String reason) {
        if (!TextUtils.isEmpty(reason)) {
            adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, sdkSn, 0, "union " + unionCode + ": " + reason));
        }
    }
}

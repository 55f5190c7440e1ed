/*
 * Ties the generic controller to insert ads. Each candidate ad is built by FFInsertFactory at the
 * current index, the current ad is exposed for showAd, and every error is also passed to the host
 * as onAdFailed carrying the error code.
 */
package com.dordevel.ffadsdk.AdViews.Insert;

import android.content.Context;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.FFAdCtrl;

/**
 * Controller of the "INSERT" ad type.
 */
class FFInsertCtrl extends FFAdCtrl {
    private final FFInsertListener listener;

    FFInsertCtrl(Context context, FFInsertListener listener) {
        super(context, "INSERT", false, null);
        this.listener = listener;
    }

    @Override
    protected FFInsertAd getCurlAdItem(AdData adData) {
        // This can return null when the factory has no adapter for the source.
        return FFInsertFactory.getAd(context, appId, adId, adData, curIndex, listener);
    }

    FFInsertAd getCurAd() {
        // This is null until the controller has created an ad item.
        return (FFInsertAd) curAdItem;
    }

    @Override
    public void errHandler(AdErrorInfo adErrorInfo) {
        // The base handling runs first, and the host is told afterwards with a message ("错误码："
        // plus the code).
        super.errHandler(adErrorInfo);
        if (listener != null) {
            listener.onAdFailed("错误码：" + adErrorInfo.getErrorCode());
        }
    }
}

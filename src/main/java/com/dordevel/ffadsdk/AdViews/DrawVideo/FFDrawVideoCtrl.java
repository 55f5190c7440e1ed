/*
 * Controls draw-ad requests: each candidate AdData becomes an adapter through FFDrawVideoFactory.
 * Each error handled here is also passed to the host as a message carrying its error code.
 */
package com.dordevel.ffadsdk.AdViews.DrawVideo;

import android.content.Context;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.FFAdCtrl;

/**
 * Controller of the "DRAW_VIDEO" ad type.
 */
class FFDrawVideoCtrl extends FFAdCtrl {
    private final FFDrawVideoLoadListener listener;

    FFDrawVideoCtrl(Context context, FFDrawVideoLoadListener listener) {
        super(context, "DRAW_VIDEO", false, null);
        this.listener = listener;
    }

    @Override
    protected FFDrawVideoItem getCurlAdItem(AdData adData) {
        // Gives null for a source other than brand or the TOUTIAO union, or for an adapter class
        // absent from the build.
        return FFDrawVideoFactory.getAd(context, appId, adId, adData, curIndex, listener);
    }

    @Override
    public void errHandler(AdErrorInfo adErrorInfo) {
        super.errHandler(adErrorInfo);
        if (listener != null) {
            listener.onDrawVideoFailed("错误码：" + adErrorInfo.getErrorCode());
        }
    }
}

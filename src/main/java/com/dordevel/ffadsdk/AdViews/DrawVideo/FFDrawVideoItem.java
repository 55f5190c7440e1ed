package com.dordevel.ffadsdk.AdViews.DrawVideo;

import android.content.Context;

import unnamed.AdData;
import unnamed.FFAdItem;

/**
 * Base of the draw ad adapters: once loaded, videoAd is handed to the host.
 */
public abstract class FFDrawVideoItem extends FFAdItem {
    public FFDrawVideoAd videoAd;
    protected FFDrawVideoLoadListener listener;

    public FFDrawVideoItem(Context context, int adIndex, String appId, String adId, AdData adData,
                           FFDrawVideoLoadListener listener) {
        super(context, adIndex, appId, adId, adData);
        this.listener = listener;
    }

    /** videoAd is ready. */
    public void callAdLoaded() {
        adLoadSuccess();
        if (listener != null && !isClear) {
            listener.onDrawVideoLoaded(videoAd);
        }
    }
}

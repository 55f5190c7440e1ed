package com.ss.union.game.sdk.ad.ad_mediation.impl;

/**
 * Delivers a failed load to the listener; posted to the main thread by BannerLoadCallback.
 */
public class BannerLoadFailedRunnable implements Runnable {
    public final BannerLoadCallback callback;
    public final int errorCode;
    public final String errorMsg;

    public BannerLoadFailedRunnable(BannerLoadCallback callback, int errorCode, String errorMsg) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        callback.listener.onError(errorCode, errorMsg);
    }
}

package com.ss.union.game.sdk.ad.ad_mediation.impl;

/**
 * Delivers a failed load to the listener; posted to the main thread by InterstitialFullLoadCallback.
 */
public class InterstitialFullLoadFailedRunnable implements Runnable {
    public final InterstitialFullLoadCallback callback;
    public final int errorCode;
    public final String errorMsg;

    public InterstitialFullLoadFailedRunnable(InterstitialFullLoadCallback callback, int errorCode, String errorMsg) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        callback.listener.onError(errorCode, errorMsg);
    }
}

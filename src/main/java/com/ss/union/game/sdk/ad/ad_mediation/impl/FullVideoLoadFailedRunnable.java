package com.ss.union.game.sdk.ad.ad_mediation.impl;

/**
 * Delivers a failed load to the listener; posted to the main thread by FullVideoLoadCallback.
 */
public class FullVideoLoadFailedRunnable implements Runnable {
    public final FullVideoLoadCallback callback;
    public final int errorCode;
    public final String errorMsg;

    public FullVideoLoadFailedRunnable(FullVideoLoadCallback callback, int errorCode, String errorMsg) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        callback.listener.onError(errorCode, errorMsg);
    }
}

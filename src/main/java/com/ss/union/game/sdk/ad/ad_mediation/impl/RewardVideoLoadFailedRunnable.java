package com.ss.union.game.sdk.ad.ad_mediation.impl;

/**
 * Delivers a failed load to the listener; posted to the main thread by RewardVideoLoadCallback.
 */
public class RewardVideoLoadFailedRunnable implements Runnable {
    public final RewardVideoLoadCallback callback;
    public final int errorCode;
    public final String errorMsg;

    public RewardVideoLoadFailedRunnable(RewardVideoLoadCallback callback, int errorCode, String errorMsg) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        callback.listener.onError(errorCode, errorMsg);
    }
}

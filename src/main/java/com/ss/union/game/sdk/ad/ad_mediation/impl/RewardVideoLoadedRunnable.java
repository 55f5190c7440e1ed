package com.ss.union.game.sdk.ad.ad_mediation.impl;

/**
 * Hands the loaded reward video to the listener; posted to the main thread by
 * RewardVideoLoadCallback.
 */
public class RewardVideoLoadedRunnable implements Runnable {
    public final RewardVideoLoadCallback callback;

    public RewardVideoLoadedRunnable(RewardVideoLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onRewardVideoAdLoad(callback.ad);
    }
}

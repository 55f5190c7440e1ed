package com.ss.union.game.sdk.ad.ad_mediation.impl;

/**
 * Tells the listener the reward video is cached and can play at once; posted to the main thread
 * by RewardVideoLoadCallback.
 */
public class RewardVideoCachedRunnable implements Runnable {
    public final RewardVideoLoadCallback callback;

    public RewardVideoCachedRunnable(RewardVideoLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onRewardVideoCached(callback.ad);
    }
}

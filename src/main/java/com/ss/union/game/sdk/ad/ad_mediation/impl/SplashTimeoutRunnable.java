package com.ss.union.game.sdk.ad.ad_mediation.impl;

/**
 * Tells the listener the splash load timed out; posted to the main thread by SplashLoadCallback.
 */
public class SplashTimeoutRunnable implements Runnable {
    public final SplashLoadCallback callback;

    public SplashTimeoutRunnable(SplashLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onTimeout();
    }
}

/*
 * Splash ad of a bidding network: set the listener, load with a request bean, check readiness or
 * video caching, then show it in a container. The host forwards resume, pause and destroy, and the
 * base type adds the bidding price and result.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import android.content.Context;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBSplashAdRequestBean;

public interface ICBSplashAd extends ICBBaseAd {
    /** Every event arrives on the UI thread. */
    interface OnSplashAdListener {
        void onSplashAdShowUIThread();

        void onSplashAdDismissUIThread();

        void onSplashClickUIThread();

        void onAdLoadedUIThread();

        void onAdLoadFailedUIThread(int errCode, String errMsg);

        void onAdVideoCacheUIThread();

        void onSkippedVideoUIThread();
    }

    void setListener(OnSplashAdListener listener);

    void load(Context context, CBSplashAdRequestBean requestBean);

    boolean isAdVideoCached();

    boolean isReadyStatus();

    void show(ViewGroup container);

    void onResume();

    void onPause();

    void onDestroy();
}

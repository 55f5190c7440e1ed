/*
 * Native ad loader of a bidding network: set a listener, then load with a request bean, and the
 * results come back as native views, as express views, or as an error code and message.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;

import java.util.List;

public interface ICBNativeExpressAd {
    /** Every event arrives on the UI thread. */
    interface OnNativeExpressAdListener {
        /**
         * Native views that are not express ones, as the request's style type chose.
         */
        void onNativeAdLoadedUIThread(List<CBLGNativeAdView> list);

        void onAdLoadedUIThread(List<CBLGNativeExpressAdView> lgAdList);

        void onAdLoadFailedUIThread(int error, String msg);
    }

    void setListener(OnNativeExpressAdListener listener);

    void load(Context context, CBNativeExpressAdRequestBean requestBean);
}

/*
 * Full-screen ad from a bidding network: it loads one network slot and reports success, or an
 * error code and message.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import android.content.Context;

public interface ICBFullScreenAd extends ICBBaseAd {
    interface OnLoadListener {
        void onAdLoadedUIThread();

        void onAdLoadFailedUIThread(int errCode, String errMsg);
    }

    void load(Context context, String adnRitId, OnLoadListener listener);
}

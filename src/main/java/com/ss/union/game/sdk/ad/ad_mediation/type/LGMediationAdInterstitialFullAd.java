/*
 * A loaded interstitial full-screen ad: check readiness, show it in an activity, then destroy it.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

public interface LGMediationAdInterstitialFullAd {
    boolean isReady();

    /**
     * 展示插全屏广告，广告未就绪或已展示过时返回 false
     */
    boolean showInterstitialFullAd(Activity activity);

    void destroy();
}

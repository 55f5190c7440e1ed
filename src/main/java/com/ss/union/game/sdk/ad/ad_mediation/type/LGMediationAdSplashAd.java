/*
 * A loaded splash ad, shown inside a given container, then destroyed.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.view.ViewGroup;

public interface LGMediationAdSplashAd {
    /**
     * 在容器中展示开屏广告
     */
    void showSplashAd(ViewGroup container);

    void destroy();
}

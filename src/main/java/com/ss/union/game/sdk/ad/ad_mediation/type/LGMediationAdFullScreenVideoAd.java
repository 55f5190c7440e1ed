/*
 * A loaded full-screen video ad: check readiness, show it in an activity, then destroy it.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

public interface LGMediationAdFullScreenVideoAd {
    boolean isReady();

    /**
     * 展示全屏视频，广告未就绪或已展示过时返回 false
     */
    boolean showFullScreenVideoAd(Activity activity);

    void destroy();
}

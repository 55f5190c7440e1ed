package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.view.View;

public interface LGMediationAdBannerAd {
    /**
     * 获取 banner 视图，未就绪时为 null
     */
    View getBannerView();

    void destroy();
}

/*
 * Hands callers the mediation ad service by returning whatever MediationAdServiceHolder supplies.
 */
package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;

import unnamed.MediationAdServiceHolder;

public class LGAdManager {
    /**
     * 获取聚合广告服务
     */
    public static LGMediationAdService getMediationAdService() {
        return MediationAdServiceHolder.getService();
    }
}

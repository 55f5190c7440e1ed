/*
 * Forwards the mediation SDK's reward video load events to dedicated runnables through
 * ThreadUtils.runOnMainThread. Unlike the other load callbacks, it holds no raw SDK ad or DTO.
 * LGMediationAdServiceImpl.loadRewardAd builds one RewardVideoAdWrapper before loading and passes
 * it in as ad. The loaded, cached and failed runnables all receive this callback and can reach
 * that single wrapper and the listener through its public fields.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

import unnamed.AdLogger;
import unnamed.ThreadUtils;

public class RewardVideoLoadCallback implements GMRewardedAdLoadCallback {

    public final LGMediationAdServiceImpl service;
    public final LGMediationAdService.MediationRewardVideoAdListener listener;
    public final LGMediationAdRewardVideoAd ad;

    public RewardVideoLoadCallback(LGMediationAdServiceImpl service,
                                   LGMediationAdService.MediationRewardVideoAdListener listener,
                                   LGMediationAdRewardVideoAd ad) {
        this.service = service;
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void onRewardVideoAdLoad() {
        AdLogger.log("loadRewardAd() AdLoaded");
        ThreadUtils.runOnMainThread(new RewardVideoLoadedRunnable(this));
    }

    @Override
    public void onRewardVideoCached() {
        AdLogger.log("loadRewardAd() Cached");
        ThreadUtils.runOnMainThread(new RewardVideoCachedRunnable(this));
    }

    @Override
    public void onRewardVideoLoadFail(@NonNull AdError adError) {
        // A null or empty message is normalised to "" before the runnable is built; the code is
        // copied unchanged.
        final int errorCode = adError.code;
        final String errorMsg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
        AdLogger.log("loadRewardAd() fail " + adError.toString());
        ThreadUtils.runOnMainThread(new RewardVideoLoadFailedRunnable(this, errorCode, errorMsg));
    }
}

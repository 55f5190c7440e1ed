/*
 * Delivers the mediation SDK's splash load outcome (success, failure or timeout) to the game's
 * splash listener via ThreadUtils.runOnMainThread. LGMediationAdServiceImpl.loadSplashAd creates
 * one instance per request with the GMSplashAd and its DTO. Success wraps them in a
 * SplashAdWrapper. Timeout and failure are delegated to SplashTimeoutRunnable and
 * SplashLoadFailedRunnable, which receive this callback itself.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;

import unnamed.AdLogger;
import unnamed.SplashAdWrapper;
import unnamed.ThreadUtils;

public class SplashLoadCallback implements GMSplashAdLoadCallback {

    public final LGMediationAdServiceImpl service;
    public final LGMediationAdService.MediationSplashAdListener listener;
    public final GMSplashAd ad;
    public final LGMediationAdSplashAdDTO dto;

    public SplashLoadCallback(LGMediationAdServiceImpl service,
                              LGMediationAdService.MediationSplashAdListener listener,
                              GMSplashAd ad,
                              LGMediationAdSplashAdDTO dto) {
        this.service = service;
        this.listener = listener;
        this.ad = ad;
        this.dto = dto;
    }

    @Override
    public void onAdLoadTimeout() {
        AdLogger.log("loadSplashAd() timeout");
        ThreadUtils.runOnMainThread(new SplashTimeoutRunnable(this));
    }

    @Override
    public void onSplashAdLoadFail(@NonNull AdError adError) {
        // The message is normalised so that a null or empty one reaches the runnable as "".
        final int errorCode = adError.code;
        final String errorMsg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
        AdLogger.log("loadSplashAd() fail " + adError.toString());
        ThreadUtils.runOnMainThread(new SplashLoadFailedRunnable(this, errorCode, errorMsg));
    }

    @Override
    public void onSplashAdLoadSuccess() {
        AdLogger.log("loadSplashAd() load success");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new SplashAdWrapper(ad, dto));
            }
        });
    }
}

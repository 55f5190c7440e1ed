/*
 * Relays the mediation SDK's interstitial full-screen load events to the game's interstitial
 * listener, each through ThreadUtils.runOnMainThread.
 * LGMediationAdServiceImpl.loadInterstitialFullAd creates one instance per request, holding the
 * GMInterstitialFullAd and its DTO. The load and cached events each build their own
 * InterstitialFullAdWrapper around that same ad and DTO. Failures are forwarded through
 * InterstitialFullLoadFailedRunnable.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;

import unnamed.AdLogger;
import unnamed.InterstitialFullAdWrapper;
import unnamed.ThreadUtils;

public class InterstitialFullLoadCallback implements GMInterstitialFullAdLoadCallback {

    public final LGMediationAdServiceImpl service;
    public final LGMediationAdService.MediationInterstitialFullAdListener listener;
    public final GMInterstitialFullAd ad;
    public final LGMediationAdInterstitialFullAdDTO dto;

    public InterstitialFullLoadCallback(LGMediationAdServiceImpl service,
                                      LGMediationAdService.MediationInterstitialFullAdListener listener,
                                      GMInterstitialFullAd ad,
                                      LGMediationAdInterstitialFullAdDTO dto) {
        this.service = service;
        this.listener = listener;
        this.ad = ad;
        this.dto = dto;
    }

    @Override
    public void onInterstitialFullAdLoad() {
        AdLogger.log("onInterstitialFullAdLoad() AdLoaded");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The wrapper is created inside the runnable, when the listener is called rather
                // than when the SDK callback fires.
                listener.onInterstitialFullAdLoad(new InterstitialFullAdWrapper(ad, dto));
            }
        });
    }

    @Override
    public void onInterstitialFullCached() {
        AdLogger.log("onInterstitialFullCached() Cached");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // This is a separate wrapper from the one given on load, so a listener comparing
                // them by identity sees two objects for one ad.
                listener.onInterstitialFullCached(new InterstitialFullAdWrapper(ad, dto));
            }
        });
    }

    @Override
    public void onInterstitialFullLoadFail(@NonNull AdError adError) {
        // Null or empty messages are turned into "", so the failure runnable gets "" rather than
        // null; the code is passed as is.
        final int errorCode = adError.code;
        final String errorMsg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
        AdLogger.log("onInterstitialFullLoadFail() fail " + adError.toString());
        ThreadUtils.runOnMainThread(new InterstitialFullLoadFailedRunnable(this, errorCode, errorMsg));
    }
}

/*
 * Receives the mediation SDK's banner load result for one request and forwards it to the game's
 * banner listener through ThreadUtils.runOnMainThread. LGMediationAdServiceImpl.loadBannerAd
 * creates one instance per load. Each instance holds the service, the listener, the GMBannerAd
 * being loaded and the request DTO. On success the ad and DTO are paired into a BannerAdWrapper.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;

import unnamed.AdLogger;
import unnamed.BannerAdWrapper;
import unnamed.ThreadUtils;

public class BannerLoadCallback implements GMBannerAdLoadCallback {

    public final LGMediationAdServiceImpl service;
    public final LGMediationAdService.MediationBannerAdListener listener;
    public final GMBannerAd ad;
    public final LGMediationAdNativeBannerAdDTO dto;

    public BannerLoadCallback(LGMediationAdServiceImpl service,
                              LGMediationAdService.MediationBannerAdListener listener,
                              GMBannerAd ad,
                              LGMediationAdNativeBannerAdDTO dto) {
        this.service = service;
        this.listener = listener;
        this.ad = ad;
        this.dto = dto;
    }

    @Override
    public void onAdFailedToLoad(@NonNull AdError adError) {
        // Code and message are copied into final locals before the hand-off, so the failure
        // runnable gets fixed values. A null or empty message becomes "", so a message of null
        // yields errorMsg "".
        final int errorCode = adError.code;
        final String errorMsg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
        AdLogger.log("loadBannerAd() fail " + adError.toString());
        // The failure runnable receives this callback itself, whose public fields expose the
        // listener.
        ThreadUtils.runOnMainThread(new BannerLoadFailedRunnable(this, errorCode, errorMsg));
    }

    @Override
    public void onAdLoaded() {
        AdLogger.log("loadBannerAd() AdLoaded");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoad(new BannerAdWrapper(ad, dto));
            }
        });
    }
}

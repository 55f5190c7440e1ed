/*
 * Turns the mediation SDK's full-screen video load events into calls on the game's full-screen
 * video listener, each handed to ThreadUtils.runOnMainThread.
 * LGMediationAdServiceImpl.loadFullScreenVideoAd builds one instance per request, holding the
 * GMFullVideoAd and its DTO. The loaded and cached events both wrap that same pair, while failures
 * go through FullVideoLoadFailedRunnable.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;

import unnamed.AdLogger;
import unnamed.FullVideoAdWrapper;
import unnamed.ThreadUtils;

public class FullVideoLoadCallback implements GMFullVideoAdLoadCallback {

    public final LGMediationAdServiceImpl service;
    public final LGMediationAdService.MediationFullScreenVideoAdListener listener;
    public final GMFullVideoAd ad;
    public final LGMediationAdFullScreenVideoAdDTO dto;

    public FullVideoLoadCallback(LGMediationAdServiceImpl service,
                               LGMediationAdService.MediationFullScreenVideoAdListener listener,
                               GMFullVideoAd ad,
                               LGMediationAdFullScreenVideoAdDTO dto) {
        this.service = service;
        this.listener = listener;
        this.ad = ad;
        this.dto = dto;
    }

    @Override
    public void onFullVideoAdLoad() {
        AdLogger.log("loadFullScreenVideoAd() AdLoaded");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onFullVideoAdLoad(new FullVideoAdWrapper(ad, dto));
            }
        });
    }

    @Override
    public void onFullVideoCached() {
        AdLogger.log("loadFullScreenVideoAd() Cached");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A fresh FullVideoAdWrapper is built here too, so the listener receives two
                // distinct wrapper objects around the same ad: one for load and one for cache.
                listener.onFullVideoCached(new FullVideoAdWrapper(ad, dto));
            }
        });
    }

    @Override
    public void onFullVideoLoadFail(AdError adError) {
        // A null or empty message collapses to "" while the code passes unchanged, so code 20001
        // with a null message reaches the runnable as (20001, "").
        final int errorCode = adError.code;
        final String errorMsg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
        AdLogger.log("loadFullScreenVideoAd() fail " + adError.toString());
        ThreadUtils.runOnMainThread(new FullVideoLoadFailedRunnable(this, errorCode, errorMsg));
    }
}

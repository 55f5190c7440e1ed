/*
 * Starts the ad layer: it runs pre-initialisation, hooks a download-completion listener into the
 * shared download manager, and then starts the ad SDK unless the remote service config switches
 * GroMore off. The other static methods do two things. Some forward to AdSdkManager to report init
 * status or sync the device id. The last pushes the distribution flag into a map reached through
 * reflection.
 */
package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.common.download.DownloadManager;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdDownloadCompletedListener;
import unnamed.AdLogger;
import unnamed.AdPreInitHelper;
import unnamed.AdSdkManager;
import unnamed.ReflectionHelper;

public final class LGAdInit {
    public static void init(String gameId, String appName, String privacyInfo, boolean isHide) {
        AdPreInitHelper.preInit();
        DownloadManager.getInstance().registerDownloadCompletedListener(new AdDownloadCompletedListener());
        // When this remote switch is on, only a log line is written and AdSdkManager.init is never
        // called, so the game id and privacy info are not passed on.
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            AdLogger.log("code  = 200007---msg = 线上关闭GroMore");
        } else {
            // The client-bidding config from ConfigManager is handed over in the same call that
            // starts the SDK.
            AdSdkManager.init(gameId, appName, privacyInfo, isHide, ConfigManager.AdConfig.getClientBiddingConfig());
        }
    }

    public static boolean isAdSDkInitFinish() {
        return AdSdkManager.isInitFinished();
    }

    public static void syncDidToAd(String did) {
        AdSdkManager.syncDid(did);
    }

    public static void updateGroMoreEefoParam() {
        // Calls method N on the named class through reflection with a null target, so it acts as a
        // static accessor; a null result skips the whole update.
        Object holder = ReflectionHelper.invokeMethod("bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.b", "N", null, null, 1);
        Object gameOptionConfig;
        if (null != holder) {
            gameOptionConfig = ReflectionHelper.getFieldValue("bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.b", "z", holder, 2);
            // Only a ConcurrentHashMap value is written, so any other type or null leaves it
            // untouched; the put replaces any earlier eefo entry.
            if (gameOptionConfig instanceof ConcurrentHashMap) {
                ((ConcurrentHashMap) gameOptionConfig).put("eefo", GameOptionConfig.GameOption.OtherConfig.isDistribution());
            }
        }
    }
}

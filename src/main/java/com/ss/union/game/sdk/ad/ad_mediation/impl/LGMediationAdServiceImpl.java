/*
 * Implements the game-facing mediation ad service as a lazily created singleton that turns each
 * load request into a mediation SDK load. Each load method first builds a slot from the DTO with
 * AdSlotFactory and reports a parameter error if none comes back. It then creates the SDK ad from
 * the activity and the DTO's codeID. A local download configuration is installed unless the global
 * download settings set cancel_pause_optimise_switch to 1. Finally loading starts with a callback
 * that relays results to the listener. Personalised-ad switches go through PersonalAdsManager.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdLogger;
import unnamed.AdSdkManager;
import unnamed.AdSlotFactory;
import unnamed.ContextProvider;
import unnamed.LogUtils;
import unnamed.NativeAdWrapper;
import unnamed.PersonalAdsManager;
import unnamed.RewardVideoAdWrapper;
import unnamed.ThreadUtils;

public class LGMediationAdServiceImpl implements LGMediationAdService {
    public static final String TAG = "LGUnifyAdManagerImpl";

    public static final String AD_TYPE_REWARD = "union_reward";
    public static final String AD_TYPE_FULL = "union_full";
    /**
     * JSON text for download notification limits, holding two intervals of 10000 and two show
     * counts of 3. getConfigJson stores it as a string value, not as a nested object.
     */
    public static final String sDownloadNotificationConfig = "{\"min_resume_failed_interval_time\":10000," +
            "\"min_resume_uninstall_interval_time\":10000,\"max_resume_failed_notification_show_count\":3," +
            "\"max_resume_uninstall_notification_show_count\":3}";
    /**
     * Location permission flag, true until setLocationPermissionSwitch changes it. It lives on the
     * singleton, so every caller of getInstance sees the same value.
     */
    public boolean isAllowPermission = true;

    /**
     * volatile makes the double-checked locking in getInstance sound. Without it, another thread
     * could see a non-null reference to an object that is not yet fully constructed.
     */
    public static volatile LGMediationAdServiceImpl instance;

    /**
     * Returns the lazily created single instance. The second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static LGMediationAdServiceImpl getInstance() {
        if (instance == null) {
            synchronized (LGMediationAdServiceImpl.class) {
                if (instance == null) {
                    instance = new LGMediationAdServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void blockPersonalizedAds(boolean is) {
        PersonalAdsManager.setPersonalAdsSwitch(is ? "0" : "1");
        PersonalAdsManager.applyPersonalAdsConfig(PersonalAdsManager.getPersonalAdsConfig());
    }

    @Override
    @Keep
    public void configPersonalAdsSwitchIsOn(boolean is) {
        PersonalAdsManager.setPersonalAdsSwitch(is ? "1" : "0");
        PersonalAdsManager.applyPersonalAdsConfig(PersonalAdsManager.getPersonalAdsConfig());
    }

    @Override
    public boolean getLocationPermissionSwitch() {
        return isAllowPermission;
    }

    @Override
    public String getSDKVersion() {
        return GMMediationAdSdk.getSdkVersion();
    }

    @Override
    public String getUserValueGroup() {
        Map<String, Object> extraDataMap = GMMediationAdSdk.getGMSDKExtraInfo();
        AdLogger.log("getUserValueGroup() extraInfo = " + extraDataMap);
        // Returns the String stored under "gm_usb" in the SDK's extra info. It falls back to "{}"
        // when the map is null, the key is absent or the value is of another type, so an Integer 5
        // there yields "{}".
        String groupId = "{}";
        if (extraDataMap != null && extraDataMap.get("gm_usb") != null && extraDataMap.get("gm_usb") instanceof String) {
            groupId = (String) extraDataMap.get("gm_usb");
        }
        return groupId;
    }

    @Override
    public void loadBannerAd(
            Activity activity,
            LGMediationAdNativeBannerAdDTO dto,
            MediationBannerAdListener listener
    ) {
        AdLogger.log("loadBannerAd() Start");
        GMAdSlotBanner adSlot = AdSlotFactory.createBannerSlot(dto);
        // A null slot means the DTO could not be turned into a slot. The listener then gets error
        // -203 synchronously on the calling thread, unlike SDK results, and no GMBannerAd is
        // created.
        if (adSlot == null) {
            AdLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }
        // The SDK object is created only after the slot check passes, and this same instance is
        // both loaded and handed to the callback.
        GMBannerAd gmBannerAd = new GMBannerAd(activity, dto.codeID);
        // optInt returns -1 when the key is missing, so a missing switch counts as off and the
        // local configuration is installed. The provider calls getConfigJson on each get(),
        // building a new JSONObject every time.
        if (GlobalInfo.getDownloadSettings().
                optInt("cancel_pause_optimise_switch", -1) != 1) {
            // 未开启取消暂停优化时，注入本地下载配置
            TTDownloader.inst(ContextProvider.getContext()).getDownloadConfigure()
                    .setDownloadSettings(new DownloadSettings() {
                        @Override
                        public JSONObject get() {
                            return getConfigJson();
                        }
                    });
        }
        // The callback gets the ad object and DTO so that it can wrap them for the listener on
        // success.
        gmBannerAd.loadAd(adSlot, new BannerLoadCallback(this, listener, gmBannerAd, dto));
    }

    @Override
    public void loadFullScreenVideoAd(
            Activity activity,
            LGMediationAdFullScreenVideoAdDTO dto,
            MediationFullScreenVideoAdListener listener
    ) {
        AdLogger.log("loadFullScreenVideoAd() Start");
        GMAdSlotFullVideo fullVideo = AdSlotFactory.createFullVideoSlot(dto);
        if (fullVideo == null) {
            AdLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }
        GMFullVideoAd gmFullVideoAd = new GMFullVideoAd(activity, dto.codeID);
        // This is the same download-config check as in loadBannerAd, repeated in each of the six
        // load methods, so a change to the rule must be made in all of them.
        if (GlobalInfo.getDownloadSettings().
                optInt("cancel_pause_optimise_switch", -1) != 1) {
            // 未开启取消暂停优化时，注入本地下载配置
            TTDownloader.inst(ContextProvider.getContext()).getDownloadConfigure()
                    .setDownloadSettings(new DownloadSettings() {
                        @Override
                        public JSONObject get() {
                            return getConfigJson();
                        }
                    });
        }
        // FullVideoLoadCallback reports both the load and the cache events to the listener, as
        // well as failures.
        gmFullVideoAd.loadAd(fullVideo, new FullVideoLoadCallback(this, listener, gmFullVideoAd, dto));
    }

    @Override
    public void loadInterstitialFullAd(
            Activity activity,
            LGMediationAdInterstitialFullAdDTO dto,
            MediationInterstitialFullAdListener listener
    ) {
        AdLogger.log("loadInterstitialFullAd() Start");
        GMAdSlotInterstitialFull interstitialFull = AdSlotFactory.createInterstitialFullSlot(dto);
        if (interstitialFull == null) {
            AdLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }
        GMInterstitialFullAd gmIntegrationAd = new GMInterstitialFullAd(activity, dto.codeID);
        if (GlobalInfo.getDownloadSettings().
                optInt("cancel_pause_optimise_switch", -1) != 1) {
            // 未开启取消暂停优化时，注入本地下载配置
            TTDownloader.inst(ContextProvider.getContext()).getDownloadConfigure()
                    .setDownloadSettings(new DownloadSettings() {
                        @Override
                        public JSONObject get() {
                            return getConfigJson();
                        }
                    });
        }
        // Interstitial full-screen ads follow the banner flow, with InterstitialFullLoadCallback
        // relaying load, cache and failure.
        gmIntegrationAd.loadAd(interstitialFull, new InterstitialFullLoadCallback(this, listener, gmIntegrationAd, dto));
    }

    @Override
    public void loadNativeAd(
            Activity activity,
            LGMediationAdNativeAdDTO dto,
            MediationNativeAdListener listener
    ) {
        AdLogger.log("loadNativeAd() Start");
        GMAdSlotNative adSlotNative = AdSlotFactory.createNativeSlot(dto);
        if (adSlotNative == null) {
            AdLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }
        // The native loader reports a list of ads rather than a single one, as the callback below
        // shows.
        GMUnifiedNativeAd gmUnifiedNativeAd = new GMUnifiedNativeAd(activity, dto.codeID);
        if (GlobalInfo.getDownloadSettings().
                optInt("cancel_pause_optimise_switch", -1) != 1) {
            // 未开启取消暂停优化时，注入本地下载配置
            TTDownloader.inst(ContextProvider.getContext()).getDownloadConfigure()
                    .setDownloadSettings(new DownloadSettings() {
                        @Override
                        public JSONObject get() {
                            return getConfigJson();
                        }
                    });
        }
        // Native loads use an inline callback instead of a class in this package. Their failures
        // go straight to listener.onError rather than through a dedicated runnable.
        gmUnifiedNativeAd.loadAd(adSlotNative, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull List<GMNativeAd> ads) {
                AdLogger.log("loadNativeAd() AdLoaded");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each returned GMNativeAd is wrapped with the same DTO, in the order the
                        // SDK gave. An empty list from the SDK reaches the listener as an empty
                        // list.
                        List<LGMediationAdNativeAd> result = new ArrayList<>();
                        for (GMNativeAd ad: ads) {
                            result.add(new NativeAdWrapper(ad, dto));
                        }
                        listener.onNativeAdLoad(result);
                    }
                });
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                // Code and normalised message are captured as finals for the runnable; a null or
                // empty message becomes "".
                final int errorCode = adError.code;
                final String errorMsg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
                AdLogger.log("loadNativeAd() fail " + adError.toString());
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    @Override
    public void loadRewardAd(
            Activity activity,
            LGMediationAdRewardVideoAdDTO dto,
            @NonNull MediationRewardVideoAdListener listener
    ) {
        AdLogger.log("loadRewardAd() Start");
        GMAdSlotRewardVideo adSlotRewardVideo = AdSlotFactory.createRewardVideoSlot(dto);
        if (adSlotRewardVideo == null) {
            AdLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }
        GMRewardAd gmRewardAd = new GMRewardAd(activity, dto.codeID);
        // The reward wrapper is built before loading and handed to the callback. So every reward
        // load event refers to this one object rather than to a new wrapper per event.
        RewardVideoAdWrapper rewardVideoAdWrapper = new RewardVideoAdWrapper(gmRewardAd, dto);
        if (GlobalInfo.getDownloadSettings().
                optInt("cancel_pause_optimise_switch", -1) != 1) {
            // 未开启取消暂停优化时，注入本地下载配置
            TTDownloader.inst(ContextProvider.getContext()).getDownloadConfigure()
                    .setDownloadSettings(new DownloadSettings() {
                        @Override
                        public JSONObject get() {
                            return getConfigJson();
                        }
                    });
        }
        gmRewardAd.loadAd(adSlotRewardVideo, new RewardVideoLoadCallback(this, listener, rewardVideoAdWrapper));
    }

    @Override
    public void loadSplashAd(
            Activity activity,
            LGMediationAdSplashAdDTO dto,
            MediationSplashAdListener listener
    ) {
        AdLogger.log("loadSplashAd() Start");
        GMAdSlotSplash adSlotSplash = AdSlotFactory.createSplashSlot(dto);
        if (adSlotSplash == null) {
            AdLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }
        GMSplashAd gmSplashAd = new GMSplashAd(activity, dto.codeID);
        // Tells the SDK which network slot and app id to use. dto.defaultAdRitId and
        // AdSdkManager.appId are read each time the SDK calls these getters, not copied now.
        final GMNetworkRequestInfo gmNetworkRequestInfo = new GMNetworkRequestInfo() {
            @Override
            public String getAdNetworkSlotId() {
                return dto.defaultAdRitId;
            }

            @Override
            public String getAppId() {
                return AdSdkManager.appId;
            }
        };
        if (GlobalInfo.getDownloadSettings().
                optInt("cancel_pause_optimise_switch", -1) != 1) {
            // 未开启取消暂停优化时，注入本地下载配置
            TTDownloader.inst(ContextProvider.getContext()).getDownloadConfigure()
                    .setDownloadSettings(new DownloadSettings() {
                        @Override
                        public JSONObject get() {
                            return getConfigJson();
                        }
                    });
        }
        // Splash is the only load here that passes network request info along with the slot.
        gmSplashAd.loadAd(adSlotSplash, gmNetworkRequestInfo, new SplashLoadCallback(this, listener, gmSplashAd, dto));
    }

    @Override
    public String personalizedAdsStatus() {
        return PersonalAdsManager.getPersonalAdsStatus();
    }

    @Override
    public void setLocationPermissionSwitch(boolean isAllow) {
        isAllowPermission = isAllow;
    }

    /**
     * Builds the local download configuration returned by the provider installed in the load
     * methods. Besides the notification text, it sets hook, hijack, backup and reinstall-interval
     * values, plus cancel-pause retention, dialog-count, size and percent thresholds. A
     * JSONException is only logged, and the keys put before it stay in the returned object.
     */
    private JSONObject getConfigJson() {
        JSONObject extraData = new JSONObject();
        try {
            extraData.put("download_notification_config", sDownloadNotificationConfig);
            extraData.put("hook", 1);
            extraData.put("check_hijack", 1);
            extraData.put("need_backup", 1);
            extraData.put("is_enable_start_install_again", 0);
            extraData.put("next_install_min_interval", 10000);

            extraData.put("cancel_pause_optimise_button_do_delete", 1);
            extraData.put("cancel_pause_optimise_new_button_text", "取消");
            // The returned config sets this switch to 1, the value the load methods compare the
            // global settings against.
            extraData.put("cancel_pause_optimise_switch", 1);
            extraData.put("cancel_pause_optimise_show_dialog_count", 2);
            extraData.put("cancel_pause_optimise_wifi_retain_switch", 1);
            extraData.put("cancel_pause_optimise_apk_retain_switch", 1);
            extraData.put("cancel_pause_optimise_apk_size", 100);
            extraData.put("cancel_pause_optimise_download_percent_retain_switch", 1);
            extraData.put("cancel_pause_optimise_download_percent_value", 50);
        } catch (JSONException e) {
            LogUtils.error("LGOptAdBase", "JSONException:" + e.getMessage());
        }
        return extraData;
    }
}

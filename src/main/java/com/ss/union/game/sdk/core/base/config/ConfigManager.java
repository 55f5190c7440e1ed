/*
 * Keeps two groups of process-wide settings in static fields. AppConfig.parse, run by init,
 * refreshes the app name, channel, debug flag, logger prefix and several feature switches from
 * string and boolean resources, passing each field's current value as the lookup default so the
 * field initializers act as fallbacks. AdConfig takes the client bidding section of an ad config
 * JSON, keeps it as a string in memory and mirrors it into a local store, from which it is
 * reloaded whenever the in-memory copy is null.
 */
package com.ss.union.game.sdk.core.base.config;

import org.json.JSONObject;

import unnamed.LocalConfig;
import unnamed.LogUtils;
import unnamed.ResourceUtils;

public class ConfigManager {
    public static final String TAG = "ConfigManager";

    /**
     * Synchronized on ConfigManager, while the getters read the fields without locking; calling it
     * again re-reads every resource.
     */
    public static synchronized void init() {
        AppConfig.parse();
    }

    /**
     * app 配置
     */
    public static final class AppConfig {
        public static String mAppName = "";
        //本地调试日志使用的前缀
        public static String mLoggerPrefix = "LG_LOGGER";
        //统计用的渠道
        public static String mChannel = "";

        public static String mAppLogSchema = "";


        public static boolean mIsOpenNoNetworkWindow = true;

        public static boolean mIsActiveDeviceAntiaddiction = false;

        public static boolean mIsRealNameCheck = false;

        //Strings
        public static String mAppCompanyName = "";
        /**
         * parse assigns none of these company and privacy strings, so they keep "" unless set
         * directly through the public fields.
         */
        public static String mAppCompanyRegisterAddress = "";
        public static String mAppPrivacyValidTime = "";
        public static String mAppPrivacyUpdateTime = "";

        //Ad
        public static boolean mUseTextureView = false;
        public static boolean mIsDebug = false;

        public static String appPrivacyValidTime() {
            return mAppPrivacyValidTime;
        }

        public static String appPrivacyUpdateTime() {
            return mAppPrivacyUpdateTime;
        }

        public static String appName() {
            return mAppName;
        }

        public static boolean isDebug() {
            return mIsDebug;
        }

        public static String loggerPrefix() {
            return mLoggerPrefix;
        }

        public static boolean isUseTextureView() {
            return mUseTextureView;
        }

        public static String appCompanyName() {
            return mAppCompanyName;
        }

        public static String appCompanyRegisterAddress() {
            return mAppCompanyRegisterAddress;
        }

        public static String appChannel() {
            return mChannel;
        }

        public static String appLogSchema() {
            return mAppLogSchema;
        }

        public static boolean isOpenNoNetworkWindow() {
            return mIsOpenNoNetworkWindow;
        }

        public static boolean isActiveDeviceAntiaddiction() {
            return mIsActiveDeviceAntiaddiction;
        }

        public static boolean isRealNameCheck() {
            return mIsRealNameCheck;
        }

        /**
         * 解析App 相关的配置
         */
        public static void parse() {
            // Each lookup gets the field's current value as its default argument, for example
            // "LG_LOGGER" for lg_logger_prefix on a first run.
            mChannel = ResourceUtils.getString("lg_app_channel", mChannel);

            mAppName = ResourceUtils.getString("lg_app_name_v2", mAppName);
            mIsDebug = ResourceUtils.getBoolean("lg_debug_switch", mIsDebug);
            mAppLogSchema = ResourceUtils.getString("lg_applog_scheme", mAppLogSchema);
            mLoggerPrefix = ResourceUtils.getString("lg_logger_prefix", mLoggerPrefix);
            mUseTextureView = ResourceUtils.getBoolean("lg_ad_use_textureview", mUseTextureView);
            mIsOpenNoNetworkWindow = ResourceUtils.getBoolean("lg_no_network_window_enable", mIsOpenNoNetworkWindow);
            mIsActiveDeviceAntiaddiction = ResourceUtils.getBoolean("lg_active_device_antiaddiction_switch", mIsActiveDeviceAntiaddiction);
            mIsRealNameCheck = ResourceUtils.getBoolean("lg_real_name_check", mIsRealNameCheck);
        }
    }

    public static final class AdConfig {
        /**
         * null means not yet loaded in this process; once it is non-null the store is not read
         * again.
         */
        public static String clientBiddingConfig;

        /**
         * Expects a wrapper such as {"ad_config":{"bidding_conf":{...}}}; a null argument or a
         * missing ad_config object returns without touching the stored value.
         */
        public static void parse(JSONObject adConfigJson) {
            if (adConfigJson == null) {
                return;
            }
            JSONObject adConfig = adConfigJson.optJSONObject("ad_config");
            if (adConfig == null) {
                return;
            }
            //广告配置项相关
            //Client Bidding Config
            parseClientBiddingConfig(adConfig);
        }

        public static void parseClientBiddingConfig(JSONObject jsonObject) {
            JSONObject biddingConfig = jsonObject.optJSONObject("bidding_conf");
            // An absent bidding_conf leaves both the memory copy and the stored CBConfig entry as
            // they were.
            if (biddingConfig != null) {
                clientBiddingConfig = biddingConfig.toString();
                LocalConfig sp = getSp();
                sp.putString("CBConfig", clientBiddingConfig);
            }
        }

        public static String getClientBiddingConfig() {
            // Falls back to the CBConfig entry written by parseClientBiddingConfig, asking for ""
            // as the default when none was stored.
            if (clientBiddingConfig == null) {
                LogUtils.i(TAG, "ClientBidingAD getClientBiddingConfig from cache");
                LocalConfig sp = getSp();
                clientBiddingConfig = sp.getString("CBConfig", "");
            }
            return clientBiddingConfig;
        }


        public static LocalConfig getSp() {
            // Opens the store on every call rather than holding it; its name differs from the
            // game-option store.
            return LocalConfig.open("lg_ad_config_client_bidding");
        }
    }

}

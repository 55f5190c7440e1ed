/*
 * Saves game options from a JSON object into the lg_game_option local store and reads them back
 * one key per call. updateGameOption splits the object into its OtherConfig and identify_config
 * sections, each handled by its own updateConfig, and passes the data section to
 * AdnCheckConfigManager. The getters query the store every time, so updated values take effect on
 * the next read without any in-memory copy.
 */
package com.ss.union.game.sdk.core.base.config;

import org.json.JSONObject;

import unnamed.LocalConfig;

public class GameOptionConfig {
    public static final class GameOption {

        /**
         * Opens the store fresh on each call; OtherConfig and IdentifyConfig use it for reads and
         * writes alike.
         */
        public static LocalConfig getSp() {
            return LocalConfig.open("lg_game_option");
        }

        public static void updateGameOption(JSONObject jsonObject) {
            // A null object changes nothing; for the first two sections, a missing one reaches its
            // updater as null and likewise keeps the stored values.
            if (jsonObject != null) {
                //通用设置
                OtherConfig.updateConfig(jsonObject.optJSONObject("OtherConfig"));
                //实名制配置
                IdentifyConfig.updateConfig(jsonObject.optJSONObject("identify_config"));
                AdnCheckConfigManager.parse(jsonObject.optJSONObject("data"));
            }
        }

        /**
         * 自身项目用的其他配置
         */
        public static class OtherConfig {
            public static final String SP_KEY_ENABLE_CATCH = "SP_KEY_ENABLE_CATCH";
            //渠道
            public static final String SP_KEY_IS_DISTRIBUTION = "SP_KEY_IS_DISTRIBUTION";
            //ADN检测
            public static final String SP_KEY_ENABLE_ADN_DETECT = "SP_KEY_ENABLE_ADN_DETECT";
            //隐藏优惠券跳过列表
            public static final String SP_KEY_ENABLE_SKIP_COUPON = "SP_KEY_ENABLE_SKIP_COUPON";

            //是否需要能捕获异常
            public static boolean isEnableCatch() {
                return getSp().getBoolean(SP_KEY_ENABLE_CATCH, false);
            }
            //是否支持渠道，默认不支持
            public static boolean isDistribution() {
                return getSp().getBoolean(SP_KEY_IS_DISTRIBUTION, false);
            }
            //是否开启ADN检测
            public static boolean enableAdnDetect() {
                // Defaults to true, unlike the other switches, both here and in updateConfig.
                return getSp().getBoolean(SP_KEY_ENABLE_ADN_DETECT, true);
            }

            //是否开启隐藏优惠券跳过列表
            public static boolean enableSkipCoupon() {
                return getSp().getBoolean(SP_KEY_ENABLE_SKIP_COUPON, false);
            }

            public static void updateConfig(JSONObject logConfig) {
                if (logConfig != null) {
                    // When the OtherConfig object is present every key is rewritten, so a key left
                    // out of it resets to its default, for example a missing enable_adn_detect
                    // stores true.
                    getSp().putBoolean(SP_KEY_ENABLE_CATCH, logConfig.optBoolean("enable_catch", false));
                    getSp().putBoolean(SP_KEY_ENABLE_ADN_DETECT, logConfig.optBoolean("enable_adn_detect", true));
                    getSp().putBoolean(SP_KEY_ENABLE_SKIP_COUPON, logConfig.optBoolean("enable_skip_coupon", false));
                    getSp().putBoolean(SP_KEY_IS_DISTRIBUTION, logConfig.optBoolean("is_distribution", false));

                }
            }
        }

        /**
         * 实名制的相关配置，用于获取H5页面的Host地址
         */
        public static class IdentifyConfig {
            public static final String SP_KEY_INFO_URL = "SP_KEY_INFO_URL";
            public static final String SP_KEY_PROTOCOL_URL = "SP_KEY_PROTOCOL_URL";

            /**
             * @return 实名信息填写页H5域名
             */
            public static String infoUrl() {
                // Asks for "" as the default, the value seen before any identify_config section is
                // stored.
                return getSp().getString(SP_KEY_INFO_URL, "");
            }

            /**
             * @return 实名信息协议页H5域名
             */
            public static String protocolUrl() {
                return getSp().getString(SP_KEY_PROTOCOL_URL, "");
            }

            public static void updateConfig(JSONObject identifyConfig) {
                if (identifyConfig != null) {
                    // Both URLs are written whenever the section exists, so a URL missing from it
                    // overwrites the stored one with "".
                    GameOption.getSp().putString(SP_KEY_PROTOCOL_URL,
                            identifyConfig.optString("identify_validate_protocol_h5_url", ""));
                    GameOption.getSp().putString(SP_KEY_INFO_URL,
                            identifyConfig.optString("identify_validate_info_h5_url", ""));
                }
            }
        }
    }
}

package com.ss.union.game.sdk.core.base.config;

import org.json.JSONObject;

import unnamed.LocalConfig;

/**
 * The server's list of ad networks whose integration is checked, kept for the next start.
 */
public class AdnCheckConfigManager {
    public static final String SP_KEY_ADN_CHECK = "SP_KEY_ADN_CHECK";

    public static void parse(JSONObject data) {
        if (data != null) {
            GameOptionConfig.GameOption.getSp().putString(SP_KEY_ADN_CHECK, data.toString());
        }
    }

    public static String getConfig() {
        LocalConfig sp = GameOptionConfig.GameOption.getSp();
        return sp.getString(SP_KEY_ADN_CHECK, "");
    }
}

/*
 * Holds the app's ids, all decoded from one encoded app-id string into an AppIdEntity kept in a
 * volatile static field. init takes that string from the local store or, failing that, from the
 * lg_app_id string resource, and copies a resource value into the store. syncAppId replaces it
 * with a newly supplied string, updating event headers first and re-parsing only when the string
 * changed. The accessors are synchronized on the class and return "" until an entity has been
 * parsed.
 */
package com.ss.union.game.sdk.core.base.config;

import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import org.json.JSONObject;

import unnamed.AppIdCodec;
import unnamed.ResourceUtils;
import unnamed.LocalConfig;

/**
 * AppId统一管理，包含：
 * LG -> AppId
 * TT -> AppKey
 * DY -> AppKey
 * Ad -> AppId
 */
public class AppIdManager {
    public static final String KEY_APP_ID_IN_SP = "appID";
    public static final String KEY_LG_APP_ID = "lg_app_id";
    public final static String SP_NAME_FOR_APP_ID = "game_applog_stats";
    /**
     * Replaced whole rather than mutated, so a reader sees either the old or the new set of ids;
     * stays null until a parse succeeds.
     */
    public volatile static AppIdEntity appIdEntity;

    public static final class AppIdEntity {
        public static final String KEY_LG_APP_ID = "appID";
        public static final String KEY_AP_APP_ID = "ap_appID";
        public static final String KEY_AD_APP_ID = "ad_appID";
        public static final String KEY_TT_APP_ID = "tt_appID";
        public static final String KEY_DY_APP_ID = "dy_appID";
        public static final String KEY_DY_PLATFORM_APP_ID = "douyin_platform_app_id";
        public static final String KEY_APP_LOG_SCHEME = "applog_schema_url";
        //登录SDK AppID
        public String mLgAppID;
        //密文AppID
        public String mSecretAppID;
        //应用投放平台AppId
        public String mApAppID;
        //广告AppId
        public String mAdAppID;
        //穿山甲APP Key
        public String mTtAppKey;
        //抖音小游戏APP Key
        public String mDyAppKey;
        //抖音小游戏平台AppID
        public String mDyPlatformAppId;

        //appLog相关
        public String mAppLogScheme;

        /**
         * Throws when AppIdCodec cannot decode the string or the result is not a JSON object, and
         * callers catch Throwable. Keys missing from the JSON become "" through optString, so an
         * entity can exist with some ids empty.
         */
        public AppIdEntity(String secretAppId) throws Throwable {
            this.mSecretAppID = secretAppId;
            String json = AppIdCodec.decode(secretAppId);
            JSONObject appIdJs = new JSONObject(json);
            mLgAppID = appIdJs.optString(KEY_LG_APP_ID);
            mApAppID = appIdJs.optString(KEY_AP_APP_ID);
            mAdAppID = appIdJs.optString(KEY_AD_APP_ID);
            mDyAppKey = appIdJs.optString(KEY_DY_APP_ID);
            mTtAppKey = appIdJs.optString(KEY_TT_APP_ID);
            mDyPlatformAppId = appIdJs.optString(KEY_DY_PLATFORM_APP_ID);
            mAppLogScheme = appIdJs.optString(KEY_APP_LOG_SCHEME);
        }
    }

    public static synchronized void init() {
        try {
            boolean isLocalAppId = true;
            String secretAppId = null;

            LocalConfig localConfig = LocalConfig.open(SP_NAME_FOR_APP_ID, 0);
            if (localConfig != null) {
                // The cache key is the value "appID", the same as KEY_APP_ID_IN_SP; an empty entry
                // falls through to the resource below.
                secretAppId = localConfig.getString(AppIdManager.AppIdEntity.KEY_LG_APP_ID, "");
            }

            if (TextUtils.isEmpty(secretAppId)) {
                isLocalAppId = false;
                secretAppId = ResourceUtils.getString("lg_app_id");
            }

            // With neither source set the method returns and appIdEntity keeps its previous value,
            // null on a first call.
            if (TextUtils.isEmpty(secretAppId)) {
                LogCoreUtils.logInit("secretAppId is null，please check 【lg_app_id】in string.xml ");
                return;
            } else {
                appIdEntity = new AppIdEntity(secretAppId);
            }

            //资源中读取的AppId写入本地缓存
            if (!isLocalAppId) {
                // Runs only after the entity parsed, so an undecodable resource string is not
                // cached.
                localConfig.putString(AppIdManager.AppIdEntity.KEY_LG_APP_ID, secretAppId);
            }
        } catch (Throwable e) {
            LogCoreUtils.logInit("AppIdManager init Error " + Log.getStackTraceString(e));
        }
    }

    /**
     * Like the other accessors below, returns "" before a successful init or sync; a present
     * entity may still return "" for a key absent from its JSON.
     */
    public static synchronized String lgAppID() {
        if (appIdEntity != null) {
            return appIdEntity.mLgAppID;
        }
        return "";
    }

    /**
     * 广告使用的aid
     */
    public static synchronized String adAppID() {
        if (appIdEntity != null) {
            return appIdEntity.mAdAppID;
        }
        return "";
    }

    public static synchronized String ttAppKey() {
        if (appIdEntity != null) {
            return appIdEntity.mTtAppKey;
        }
        return "";
    }

    public static synchronized String dyAppKey() {
        if (appIdEntity != null) {
            return appIdEntity.mDyAppKey;
        }
        return "";
    }

    public static synchronized String dyPlatformAppId() {
        if (appIdEntity != null) {
            return appIdEntity.mDyPlatformAppId;
        }
        return "";
    }


    public static synchronized String appLogScheme() {
        if (appIdEntity != null) {
            return appIdEntity.mAppLogScheme;
        }
        return "";
    }

    /**
     * 获取应用投放平台使用的aid
     */
    public static synchronized String apAppID() {
        if (appIdEntity != null) {
            return appIdEntity.mApAppID;
        }
        return "";
    }

    public static synchronized String secretAppId() {
        if (appIdEntity != null) {
            return appIdEntity.mSecretAppID;
        }
        return "";
    }

    /**
     * Null or empty input is ignored entirely, leaving headers, entity and store untouched.
     */
    public static synchronized void syncAppId(String secretAppId) {
        if (TextUtils.isEmpty(secretAppId)) {
            return;
        }

        //每次获取AppId更新请求头
        EventJSONHeaders.getInstance().updateOnlineAppId(secretAppId);

        // An unchanged string skips the parse and the store write, though the header update above
        // has already run.
        if (appIdEntity != null && secretAppId.equals(appIdEntity.mSecretAppID)) {
            return;
        }
        try {
            // If parsing throws, the exception is logged and both the old entity and the cache
            // stay unchanged. The cache is written only after a successful parse.
            appIdEntity = new AppIdEntity(secretAppId);
            LocalConfig localConfig = LocalConfig.open(SP_NAME_FOR_APP_ID, 0);
            localConfig.putString(AppIdManager.AppIdEntity.KEY_LG_APP_ID, secretAppId);
        } catch (Throwable e) {
            LogCoreUtils.logInit("AppIdManager syncAppId Error " + Log.getStackTraceString(e));
        }
    }

    /**
     * Also true before any entity is parsed, since dyAppKey then returns "".
     */
    public static synchronized boolean notDyLogin() {
        return TextUtils.isEmpty(dyAppKey());
    }

    /**
     * @return SDK AppId
     */
    public static String sdkAid() {
        // Constant, not read from the entity, so it is available before init and needs no lock.
        return "193123";
    }

    /**
     * @return SDK样例 AppId
     */
    public static String sdkDemoAid() {
        return "160247";
    }
}

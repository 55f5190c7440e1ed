/*
 * Builds server URLs from the domain of the active environment. That environment depends only on
 * the debug flag in ConfigManager.AppConfig: debug builds use SANDBOX and all others use RELEASE.
 * onlineHost ignores the flag and always points at RELEASE.
 */
package com.ss.union.game.sdk.core.base.constant;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

public final class LGUris {
    public static final String HTTP_PREFIX = "http://";

    public static final String HTTPS_PREFIX = "https://";

    public static boolean isReleaseEnv() {
        return !ConfigManager.AppConfig.isDebug();
    }

    public static String getCurrentDomain(){
        return getCurrentDomainEnum().getDomainStr();
    }

    public static String getServerEnv() {
        return getCurrentDomainEnum().toString();
    }

    public static String onlineHost() {
        return HTTPS_PREFIX + CurrentDomainEnv.RELEASE.getDomainStr();
    }

    /**
     * The path is appended directly after the domain, so it must start with its own separator.
     */
    public static String path(String path) {
        return HTTPS_PREFIX + getCurrentDomain() + path;
    }

    /**
     * This returns only SANDBOX or RELEASE. PREVIEW and BOE can be reached only through
     * valueToEnum.
     */
    public static CurrentDomainEnv getCurrentDomainEnum() {
        if (ConfigManager.AppConfig.isDebug()) {
            return CurrentDomainEnv.SANDBOX;
        }
        return CurrentDomainEnv.RELEASE;
    }

    public static boolean isGameSdkUrl(String url) {
        // This is a plain substring test, so the marker may appear anywhere in the URL: host, path
        // or query.
        return !TextUtils.isEmpty(url) && url.contains("game_sdk");
    }

    public enum CurrentDomainEnv {
        RELEASE("sdk.example"),
        PREVIEW("preview-sdk.example"),
        BOE("boe-sdk.example"),
        SANDBOX("sandbox-sdk.example");

        public final String domain;

        CurrentDomainEnv(String domain) {
            this.domain = domain;
        }

        public String getDomainStr() {
            return domain;
        }

        /**
         * Each domain is matched exactly and case-sensitively. Null or any unmatched string falls
         * back to RELEASE.
         */
        public static CurrentDomainEnv valueToEnum(String domain) {
            if (PREVIEW.getDomainStr().equals(domain)) {
                return PREVIEW;
            } else if (BOE.getDomainStr().equals(domain)) {
                return BOE;
            } else if (SANDBOX.getDomainStr().equals(domain)) {
                return SANDBOX;
            } else {
                return RELEASE;
            }
        }
    }
}

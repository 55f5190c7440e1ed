/*
 * Holds the immutable settings passed to `initialize`, built through the nested Builder. The
 * Builder takes the application, app ID, app name, version name and version code in its
 * constructor. It gives the channel and the privacy config defaults and leaves the other optional
 * fields null or false.
 */
package com.bytedance.android.dy.sdk.api;

import android.app.Application;

import com.bytedance.android.dy.sdk.api.ad.AdEventListener;
import com.bytedance.android.dy.sdk.api.auth.IAuthInjection;
import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;

/**
 * SDK初始化配置
 */
public class SdkInitConfig {
    public final Application application;
    /**
     * 应用唯一标识
     */
    public final String appId;
    /**
     * 应用名称
     */
    public final String appName;
    /**
     * 版本名称
     */
    public final String versionName;
    /**
     * 版本号
     */
    public final long versionCode;
    /**
     * 渠道标识
     */
    public final String channel;
    /**
     * 是否为调试模式
     */
    public final boolean isDebug;
    /**
     * 关联用户登录体系
     */
    public final IAuthInjection authInjection;
    /**
     * 隐私配置
     */
    public final DYPrivacyConfig privacyConfig;
    /**
     * 监听初始化结果
     */
    public final InitializeListener initializeListener;
    /**
     * 广告事件监听器
     */
    public final AdEventListener adEventListener;

    /**
     * Copies every builder field, so later changes to the builder do not affect a config that has
     * already been built.
     */
    private SdkInitConfig(Builder builder) {
        this.application = builder.application;
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.versionName = builder.versionName;
        this.versionCode = builder.versionCode;
        this.channel = builder.channel;
        this.authInjection = builder.authInjection;
        this.privacyConfig = builder.privacyConfig;
        this.initializeListener = builder.initializeListener;
        this.adEventListener = builder.adEventListener;
        this.isDebug = builder.isDebug;
    }

    /**
     * Public mutable fields plus chainable setters, each returning `this`.
     */
    public static class Builder {
        public final Application application;
        public final String appId;
        public final String appName;
        public final String versionName;
        public final long versionCode;

        /**
         * Defaults to "default"; passing null through `channel(...)` makes `initialize` throw on
         * its channel check.
         */
        public String channel = "default";
        public boolean isDebug = false;
        public IAuthInjection authInjection;
        public InitializeListener initializeListener;
        public AdEventListener adEventListener;
        /**
         * Each builder creates its own default privacy config; setting null makes
         * `getPrivacyConfig` return null after init.
         */
        public DYPrivacyConfig privacyConfig = new DYPrivacyConfig.Builder().build();

        /**
         * No null checks here; validation happens in `DouYinVideoSDK.initialize`.
         */
        public Builder(Application application, String appId, String appName, String versionName, long versionCode) {
            this.application = application;
            this.appId = appId;
            this.appName = appName;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public Builder adEventListener(AdEventListener adEventListener) {
            this.adEventListener = adEventListener;
            return this;
        }

        public Builder authInjection(IAuthInjection authInjection) {
            this.authInjection = authInjection;
            return this;
        }

        /**
         * Can be called repeatedly, and each call returns a new config with the builder's current
         * values.
         */
        public SdkInitConfig build() {
            return new SdkInitConfig(this);
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder initializeListener(InitializeListener initializeListener) {
            this.initializeListener = initializeListener;
            return this;
        }

        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder privacyConfig(DYPrivacyConfig config) {
            this.privacyConfig = config;
            return this;
        }
    }
}

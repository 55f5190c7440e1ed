/*
 * A single shared instance that checks arguments and the calling thread, then hands each call to
 * one wrapper object created in the private constructor. `initialize` validates the config, stores
 * it and registers an internal listener that keeps `mIsInitialized` in step with reported results.
 * It then asks the platform to fetch and check the player plugin and starts the video plugin. Only
 * when the plugin reports success does it post wrapper init and the material fetch to the main
 * thread, in that order. Until `initialize` has run, `sdkInitConfig` is null and
 * `getPrivacyConfig` returns null.
 */
package com.bytedance.android.dy.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.android.dy.sdk.api.InitializeListener;
import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.api.card.ICardView;
import com.bytedance.android.dy.sdk.api.card.IVideoHozScrollCard;
import com.bytedance.android.dy.sdk.api.card.IVideoStdCard;
import com.bytedance.android.dy.sdk.api.feed.FeedActivityConfig;
import com.bytedance.android.dy.sdk.api.feed.FeedLayoutConfig;
import com.bytedance.android.dy.sdk.api.feed.IFeedLayout;
import com.bytedance.android.dy.sdk.api.log.DYLogger;
import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;
import com.bytedance.android.dy.sdk.internal.awemeopen.AwemeOpenSdkWrapper;
import com.bytedance.android.dy.sdk.internal.awemeopen.IMaterialListener;
import com.bytedance.android.dy.sdk.internal.awemeopen.Materials;
import com.bytedance.android.dy.sdk.internal.zeus.ZeusVideoPluginHelper;
import com.bytedance.android.dy.sdk.platform.PluginInitCallback;
import com.bytedance.android.dy.sdk.platform.PluginStateListener;
import com.bytedance.android.dy.sdk.platform.ZeusPlatformUtils;

/**
 * 抖音视频SDK
 */
public class DouYinVideoSDK {
    /**
     * Assigned once in the constructor, and every delegating method uses it, so all callers share
     * its state.
     */
    public final AwemeOpenSdkWrapper mAwemeOpenSdkWrapper;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whatever thread the
     * plugin callback arrives on.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile so that a write made by the listener on one thread is visible to `isInitialized`
     * callers on other threads.
     */
    public volatile boolean mIsInitialized = false;
    /**
     * Null until `initialize` passes its checks; `getPrivacyConfig` depends on this.
     */
    public SdkInitConfig sdkInitConfig;

    /**
     * 记录初始化结果
     */
    public InitializeListener initializeListener = new InitializeListener() {
        @Override
        public void onInitializeSuccess() {
            // Success sets the flag and failure clears it, so the flag reflects the latest
            // reported outcome; the error code and message are not kept.
            mIsInitialized = true;
        }

        @Override
        public void onInitializeFail(int errorCode, String errorMessage) {
            mIsInitialized = false;
        }
    };

    /**
     * Private, so `Holder.INSTANCE` is the only instance.
     */
    private DouYinVideoSDK() {
        mAwemeOpenSdkWrapper = new AwemeOpenSdkWrapper();
    }

    /**
     * `Holder` is initialized on first access, so the instance is created lazily, and JVM class
     * initialization makes that creation happen once.
     */
    public static DouYinVideoSDK getInstance() {
        return DouYinVideoSDK.Holder.INSTANCE;
    }

    public static class Holder {
        public static final DouYinVideoSDK INSTANCE = new DouYinVideoSDK();
    }

    /**
     * A thread with no looper gets null from `myLooper()`, which also fails the comparison and
     * throws.
     */
    private void checkMainThread(String apiName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("You should call `" + apiName + "` on the main thread.");
        }
    }

    /**
     * The message names the argument, for example "Activity must not be null." for a null
     * activity.
     */
    private void checkParamsNonNull(Object obj, String name) {
        if (obj == null) {
            throw new IllegalArgumentException(name + " must not be null.");
        }
    }

    /**
     * 设备ID
     */
    public String getDeviceId() {
        return mAwemeOpenSdkWrapper.getDeviceId();
    }

    /**
     * 当前是否使用个性化推荐
     */
    public boolean getNeedPersonalRecommend() {
        return mAwemeOpenSdkWrapper.getNeedPersonalRecommend();
    }

    /**
     * 创建视频信息流布局
     *
     * @param activity 视频信息流所在的Activity
     * @return 视频信息流布局
     */
    public IFeedLayout createFeedLayout(Activity activity) {
        return createFeedLayout(activity, null);
    }

    public IFeedLayout createFeedLayout(Activity activity, FeedLayoutConfig feedLayoutConfig) {
        checkMainThread("DouyinSdk.createFeedFragment(...)");
        checkParamsNonNull(activity, "Activity");

        // A null config is replaced by builder defaults, so the feed gets `bottomOffset` of -1
        // (`AUTO_FIT_BOTTOM_OFFSET`) and no listeners.
        if (feedLayoutConfig == null) {
            feedLayoutConfig = new FeedLayoutConfig.Builder().build();
        }

        return this.mAwemeOpenSdkWrapper.createFeedLayout(activity, feedLayoutConfig);
    }

    public ICardView createVideoHozScrollCard(IVideoHozScrollCard listener) {
        return mAwemeOpenSdkWrapper.createVideoHozScrollCard(listener);
    }

    public ICardView createVideoStdCard(int startDpWidth, IVideoStdCard listener) {
        return mAwemeOpenSdkWrapper.createVideoStdCard(startDpWidth, listener);
    }

    /**
     * 获取隐私协议配置
     */
    public DYPrivacyConfig getPrivacyConfig() {
        // The Builder defaults `privacyConfig` to a built object, so this is null only before
        // `initialize` runs or if the caller set it to null explicitly.
        return this.sdkInitConfig != null ? this.sdkInitConfig.privacyConfig : null;
    }

    /**
     * 初始化抖音开放平台
     *
     * @param sdkInitConfig 初始化配置
     * @param listener      物料获取回调接口
     */
    public void initialize(SdkInitConfig sdkInitConfig, IMaterialListener listener) {
        DYLogger.d("DouyinSdk.initialize(...)");
        // All checks run before any field is assigned, so a failed check throws and leaves any
        // earlier config in place.
        checkParamsNonNull(sdkInitConfig, "SdkInitConfig");
        checkParamsNonNull(sdkInitConfig.application, "SdkInitConfig.application");
        checkParamsNonNull(sdkInitConfig.appId, "SdkInitConfig.appId");
        checkParamsNonNull(sdkInitConfig.appName, "SdkInitConfig.appName");
        checkParamsNonNull(sdkInitConfig.versionName, "SdkInitConfig.versionName");
        checkParamsNonNull(sdkInitConfig.versionCode, "SdkInitConfig.versionCode");
        checkParamsNonNull(sdkInitConfig.channel, "SdkInitConfig.channel");

        // Stored before plugin work starts, so the new config is visible immediately even if the
        // plugin never reports success.
        this.sdkInitConfig = sdkInitConfig;
        this.registerInitializeListener(initializeListener);

        // The same plugin name is used by `registerPlayerPluginLoadListenenr`, so listeners
        // registered there observe this fetch.
        ZeusPlatformUtils.fetchPlugin("com.byted.ttm.player");
        //检测视频播放插件状态
        ZeusPlatformUtils.checkPluginState("com.byted.ttm.player");
        DYLogger.d("fetch video plugin");
        // Only `onPluginInitSuccess` is handled here, so wrapper init and the material fetch start
        // only from that callback.
        ZeusVideoPluginHelper.initZeusVideo(sdkInitConfig.application, true,
                new PluginInitCallback() {
                    @Override
                    public void onPluginInitSuccess() {
                        DYLogger.d("video plugin init success");
                        // Posting keeps both calls on the main thread and guarantees the wrapper
                        // is initialized before materials are requested.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAwemeOpenSdkWrapper.init(sdkInitConfig);
                                fetchInitMaterial(sdkInitConfig, listener);
                            }
                        });
                    }
                });
    }

    /**
     * Wraps the caller's listener so that a null listener is accepted and results are simply
     * dropped.
     */
    final void fetchInitMaterial(SdkInitConfig sdkInitConfig, IMaterialListener listener) {

        mAwemeOpenSdkWrapper.getMaterials(sdkInitConfig.application, sdkInitConfig.appId, new IMaterialListener() {

            @Override
            public void loadMaterialSuccess(Materials materials) {
                if (listener != null) {
                    listener.loadMaterialSuccess(materials);
                }
            }

            @Override
            public void loadMaterialError(int errCode, String errMessage) {
                if (listener != null) {
                    listener.loadMaterialError(errCode, errMessage);
                }
            }
        });
    }

    /**
     * 是否已初始化
     */
    public boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * Aweme sdk是否已初始化
     */
    public boolean isAwemeInitialized() {
        // Reads the wrapper's own flag, which is separate from `mIsInitialized` set through the
        // listener.
        return mAwemeOpenSdkWrapper.awemeInitialize;
    }

    /**
     * 通知直播准备完成
     */
    public void notifyLiveInitSuccess() {
        mAwemeOpenSdkWrapper.onLiveInitSuccess();
    }

    /**
     * 通知广告加载结束
     */
    public void notifyTTAdLoadFinished() {
        checkMainThread("DouyinSdk.notifyTTAdLoadFinished(...)");

        mAwemeOpenSdkWrapper.onTTAdLoadFinished();
    }

    /**
     * 打开视频详情页
     *
     * @param context 用来打开详情页的Context
     */
    public void openFeedActivity(final Context context) {
        openFeedActivity(context, null);
    }

    public void openFeedActivity(final Context context, FeedActivityConfig config) {
        checkMainThread("DouyinSdk.openFeedActivity(...)");
        checkParamsNonNull(context, "Context");
        // A null config becomes builder defaults, which show the back button.
        if (config == null) {
            config = new FeedActivityConfig.Builder().build();
        }
        mAwemeOpenSdkWrapper.openFeedActivity(context, config);
    }

    public void registerInitializeListener(InitializeListener listener) {
        mAwemeOpenSdkWrapper.registerInitListener(listener);
    }

    /**
     * 用来监听播放器插件的加载状态
     */
    public void registerPlayerPluginLoadListenenr(PluginStateListener callBack) {
        mAwemeOpenSdkWrapper.registerZeusLoadPluginListener(
                "com.byted.ttm.player", callBack);
    }


    /**
     * 用来监听AwemeSDK插件的加载状态
     */
    public void registerPluginLoadListener(PluginStateListener callBack) {
        // Registers without a plugin name, unlike the player overload above.
        mAwemeOpenSdkWrapper.registerZeusLoadPluginListener(callBack);
    }

    public void resetAdLoadFinished() {
        mAwemeOpenSdkWrapper.resetAdLoadFinished();
    }

    /**
     * 设置是否使用个性化推荐
     *
     * @param value true: 使用个性化推荐 false: 不使用个性化推荐
     */
    public void setNeedPersonalRecommend(boolean value) {
        mAwemeOpenSdkWrapper.setNeedPersonalRecommend(value);
    }
}

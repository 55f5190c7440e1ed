/*
 * Declares the contract for a native feed ad from the mediation layer. It covers readiness and
 * metadata queries, feed content as an LGMediationFeedAdInfo, view registration, rendering,
 * display, and setters for dislike, download, shake, native and video listeners. The nested
 * callback interfaces carry events back to the caller. Both showNativeAd forms are marked for the
 * main thread.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdAppInfo;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.ss.union.game.sdk.ad.ad_mediation.bean.LGMediationFeedAdInfo;

import java.util.List;

/**
 * 信息流广告统一接口
 */
public interface LGMediationAdNativeAd extends LGMediationAdBaseAd {

    /**
     * Callers can query this before registerView or showNativeAd to learn whether the ad can be
     * used.
     */
    boolean isReady();

    /**
     * 获取广告数据类型
     */
    int getAdImageMode();

    /**
     * 获取广告类型
     */
    String getAdnName();

    /**
     * 获取 GroMore 关闭回调
     */
    GMAdDislike getDislikeDialog(Activity activity);

    /**
     * 获取信息流广告内容数据
     *
     * @return 信息流广告对象数据集合
     */
    LGMediationFeedAdInfo getFeedAdInfo();

    /**
     * 获取广告交互类型
     */
    int getInteractionType();

    /**
     * 获取应用信息
     */
    GMNativeAdAppInfo getNativeAdAppInfo();

    /**
     * 获取广告位id
     *
     * @return 广告位id
     */
    String getSlotId();

    /**
     * 是否含有 Dislike 样式弹窗
     */
    boolean hasDislike();

    /**
     * 是否是模板广告
     */
    boolean isExpressAd();

    /**
     * Binds the caller's container and views to the ad; clickViewList must be non-null,
     * creativeViewList may be null, and the GMViewBinder describes the caller's layout.
     */
    void registerView(
            @NonNull Activity activity,
            @NonNull ViewGroup container,
            @NonNull List<View> clickViewList,
            @Nullable List<View> creativeViewList,
            GMViewBinder gmViewBinder);

    /**
     * 模板渲染
     */
    void render();

    /**
     * 设置应用下载监听
     */
    void setAppDownloadListener(NativeAdAppDownloadListener nativeAdAppDownloadListener);

    /**
     * 设置dislike监听
     */
    void setDislikeCallback(Activity activity, DislikeCallback dislikeCallback);

    /**
     * 设置摇一摇View 监听
     */
    void setGMShakeViewListener(NativeAdShakeViewListener shakeViewListener);

    /**
     * setNativeAdListener and setNativeCallback take the same NativeCallback type; check the
     * implementation before assuming that one replaces the other.
     */
    void setNativeAdListener(NativeCallback nativeAdListener);

    void setNativeCallback(NativeCallback nativeCallback);

    /**
     * 设置视频播放回调
     */
    void setVideoCallback(VideoCallback callback);

    /**
     * 展示 GroMore 信息流广告
     */
    @MainThread
    void showNativeAd(ViewGroup adViewParams);

    /**
     * 展示 GroMore 信息流广告处理方案
     */
    @MainThread
    void showNativeAd(Activity activity, int width, int height);

    /**
     * Interface methods are implicitly public, so the modifier here changes nothing.
     */
    public void destroy();

    /**
     * 广告关闭回调
     */
    interface DislikeCallback {
        /**
         * The second argument is nullable, so handlers must check it before use.
         */
        void onClose(int dislikePosition, @Nullable String onLiked);
    }

    /**
     * 摇一摇 View 关闭回调
     */
    interface NativeAdShakeViewListener {
        void onDismissed();
    }

    /**
     * Reports download events for an app-install ad; file and app names are nullable in every
     * event that carries them.
     */
    interface NativeAdAppDownloadListener {
        void onDownloadStarted();

        void onDownloadFinished(long totalBytes, @Nullable String fileName, @Nullable String appName);

        void onDownloadFailed(long totalBytes, long currBytes, @Nullable String fileName, @Nullable String appName);

        /**
         * Byte counts are longs. A percentage is currBytes * 100 / totalBytes; for example, 25 of
         * 100 bytes gives 25. A totalBytes of zero needs a guard before dividing.
         */
        void onDownloadProgress(long totalBytes, long currBytes, int id, int pads);

        void onInstalled(@Nullable String fileName, @Nullable String appName);

        void onIdle();

        void onDownloadPaused(long totalBytes, long currBytes, @Nullable String fileName, @Nullable String appName);
    }

    /**
     * onRenderSuccess reports the rendered width and height as floats, and onRenderFail carries
     * the view, message and code.
     */
    interface NativeCallback {

        void onAdShow();

        void onAdClicked();

        void onRenderSuccess(float width, float height);

        void onRenderFail(View view, String msg, int code);

    }

    /**
     * 视频播放回调
     */
    interface VideoCallback {
        /**
         * 播放开始
         */
        void onVideoStart();

        /**
         * 播放暂停
         */
        void onVideoPause();

        /**
         * 播放恢复
         */
        void onVideoResume();

        /**
         * 播放完成
         */
        void onVideoCompleted();

        /**
         * 播放出错
         */
        void onVideoError(@NonNull AdError adError);

        /**
         * 播放进度
         */
        void onProgressUpdate(long currentPosition, long allDuration);
    }
}

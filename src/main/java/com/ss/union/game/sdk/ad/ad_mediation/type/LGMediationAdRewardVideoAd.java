/*
 * Declares the contract for a loaded reward-video ad. It offers a readiness check, destroy, one
 * interaction-callback setter, and two main-thread show calls. One show call is plain; the other
 * is tagged with a GroMore scene and a custom scene id. Events flow back through
 * InteractionCallback, including reward verification with amount, type and an optional info map.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.TTAdConstant;

import java.util.Map;

public interface LGMediationAdRewardVideoAd extends LGMediationAdBaseAd {

    public boolean isReady();

    /**
     * 销毁广告
     */
    void destroy();

    /**
     * Set this before showRewardAd so that show, click, close and reward events have a receiver.
     */
    void setInteractionCallback(InteractionCallback rewardVideoInteractionCallback);

    /**
     * 展示激励广告
     */
    @MainThread
    void showRewardAd(Activity activity);

    /**
     * 展示激励广告
     *
     * @param scenes         广告场景
     * @param customScenesId 自定义场景id
     */
    @MainThread
    void showRewardAd(Activity activity, TTAdConstant.GroMoreRitScenes scenes, String customScenesId);

    /**
     * onRewardVerify passes the amount as a float and a nullable info map, so handlers should
     * check both the flag and the map. A failed show arrives through onRewardedAdShowFail with a
     * code, in place of onRewardedAdShow.
     */
    public interface InteractionCallback {

        /**
         * 激励视频槽点击了
         */
        void onRewardClick();

        /**
         * 激励视频广告被关闭
         */
        void onRewardedAdClosed();

        /**
         * 激励视频广告播放完毕
         */
        void onVideoComplete();

        /**
         * 激励视频广告展示
         */
        void onRewardedAdShow();

        /**
         * 跳过了激励视频的播放
         */
        void onSkippedVideo();

        /**
         * 激励视频播放出现错误
         */
        void onVideoError();

        /**
         * 激励视频验证结果完成验证/验证失败
         *
         * @param rewardVerify 验证结果
         * @param rewardAmount 奖励个数
         * @param rewardType   奖励类型
         * @param rewardInfo   激励返回信息
         */
        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardType, @Nullable Map<String, Object> rewardInfo);

        /**
         * 激励广告展示失败
         */
        void onRewardedAdShowFail(int code, String errorMsg);

    }
}

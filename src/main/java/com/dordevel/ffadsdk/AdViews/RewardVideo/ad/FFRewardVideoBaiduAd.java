/*
 * Wraps a Baidu RewardVideoAd so the SDK's reward video flow can load, show and track it through
 * the base class's callbacks. loadAd resets the retry counter and initializes the Baidu config if
 * it is not yet set up. It then builds the Baidu ad with a listener that maps each Baidu event
 * onto a base-class method, and starts loading. A request or download failure is tracked and
 * retried once on the same object, and a second failure goes to adLoadFair. Success is reported
 * only when the video download finishes, and showAd then plays it.
 */
package com.dordevel.ffadsdk.AdViews.RewardVideo.ad;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.dordevel.ffadsdk.AdViews.RewardVideo.FFRewardVideoAd;
import com.dordevel.ffadsdk.AdViews.RewardVideo.FFRewardVideoListener;
import com.dordevel.ffadsdk.AdViews.ffbaidu.FFBaiduConfig;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;

import unnamed.AdData;
import unnamed.AdErrorInfo;

public class FFRewardVideoBaiduAd extends FFRewardVideoAd {

    RewardVideoAd baiduRewardVideoAd;
    /**
     * Both failure callbacks share this counter, and loadAd resets it to 0, so each loadAd call
     * gets one retry in total, not one per callback.
     */
    int loadErrNum;

    public FFRewardVideoBaiduAd(Context context, int adindex, String currentApp,
                                String curModule, AdData item, FFRewardVideoListener listener) {
        super(context, adindex, currentApp, curModule, item, listener);
    }

    public void showAd(Activity activity) {
        // Does nothing when loadAd has not yet created the Baidu ad.
        if (baiduRewardVideoAd!=null){
            baiduRewardVideoAd.show();
        }
    }

    public void onResume() {

    }

    public void onPause() {

    }

    @Override
    protected void loadAd() {
        super.loadAd();
        loadErrNum = 0;
        if(!FFBaiduConfig.isInit()){
            FFBaiduConfig.init(context,adData.getUnionData().getAppId());
        }
        baiduRewardVideoAd = new RewardVideoAd(context, adData.getUnionData().getAdSlotId(), new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onVideoDownloadSuccess() {
                // 视频下载回调
                FFAdLogger.d("激励视频视频下载成功");
                // Success is signalled here and not in onAdLoaded, so the ad counts as loaded only
                // once its video is on the device.
                adLoadSuccess(baiduRewardVideoAd);
            }

            @Override
            public void onVideoDownloadFailed() {
                // Trace: on the first failure the error is tracked, loadErrNum goes from 0 to 1
                // and load runs again. A second failure from either callback is tracked again and
                // ends in adLoadFair with AD_ERROR_API.
                trackRewardReqError("700");
                if (loadErrNum==0){
                    loadErrNum++;
                    baiduRewardVideoAd.load();
                }else {
                    adLoadFair(new AdErrorInfo("激励视频下载失败", String.valueOf(FFAdErrorCode.AD_ERROR_API), adIndex));
                }
            }

            @Override
            public void playCompletion() {
                // 视频播放完成回调
                callAdEndPlayVideo();
                FFAdLogger.d("激励视频播放完成");
                // isEndPlay is set here, before onAdClose runs, so a fully watched video is not
                // reported as skipped when it closes.
                isEndPlay = true;
                callAdServerRewardVideo();
                callAdVideoSkipEnd();
            }

            @Override
            public void onAdShow() {
                adShow();
            }

            @Override
            public void onAdClose(float playScale) {
                // Closing before playCompletion counts as a skip; playScale is only logged.
                if (!isEndPlay) {
                    isSkip = true;
                    FFAdLogger.d("激励视频视频跳过");
                    callAdVideoSkip();
                }
                FFAdLogger.d("激励视频视频关闭 progress:" + playScale);
                adClose();
            }

            @Override
            public void onAdClick() {
                adClick();
            }

            @Override
            public void onAdFailed(String reason) {
                trackRewardReqError("700");
                if (loadErrNum==0){
                    loadErrNum++;
                    baiduRewardVideoAd.load();
                }else {
                    adLoadFair(new AdErrorInfo("激励视频广告请求失败"+reason, String.valueOf(FFAdErrorCode.AD_ERROR_API), adIndex));
                }
            }

            @Override
            public void onVideoDownloadStart() {
                // Request success is tracked when the download starts, before the ad is known to
                // be playable.
                trackRewardReqSuccess();
            }

            @Override
            public void playStart() {
                // 视频开始播放回调
            }

            @Override
            public void playInterruption() {
                // 视频播放停止回调，表示播放的时候切到后台了
                callAdPause();
            }

            @Override
            public void onAdSkip(float playScale) {
            }

            @Override
            public void onAdLoaded() {
                // 广告加载完成回调
            }

            @Override
            public void onAdExposure() {
                adExpourse();
            }

            @Override
            public void onAdExposed() {
                // 广告展现回调
            }
        });
        // Starts the request; every result arrives through the listener above.
        baiduRewardVideoAd.load();
    }
}

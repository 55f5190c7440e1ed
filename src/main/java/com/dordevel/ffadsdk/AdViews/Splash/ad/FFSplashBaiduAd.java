/*
 * Shows a splash ad through the imported SplashAd SDK and maps its callbacks onto the FFSplashAd
 * lifecycle: load success, exposure, display, click, error and close. loadAd initialises the SDK
 * config if needed, then creates the SplashAd, which loads and shows straight into viewGroup. When
 * isAdapter is set, closing is gated by canJumpImmediately, which the SDK callbacks, onPause and
 * onResume all share, so a dismiss that arrives while the host is paused is held until the next
 * resume.
 */
package com.dordevel.ffadsdk.AdViews.Splash.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.dordevel.ffadsdk.AdViews.Splash.FFSplashAd;
import com.dordevel.ffadsdk.AdViews.Splash.FFSplashAdListener;
import com.dordevel.ffadsdk.AdViews.ffbaidu.FFBaiduConfig;
import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;

import unnamed.AdData;
import unnamed.AdErrorInfo;

public class FFSplashBaiduAd extends FFSplashAd {

    //百度广告的  开屏
    private SplashAd baidusplashAd;



    /**
     * Cleared by onPause and set by present, resume or a first jumpWhenCanClick; closing needs it
     * already true when jumpWhenCanClick runs.
     */
    private boolean canJumpImmediately = false;//判断开屏倒计时结束但未点击时是否可以跳转

    public FFSplashBaiduAd(Context context, int index, String sdkSn, String sdkLabel, AdData adData, FFSplashAdListener ffSplashAdListener, ViewGroup viewGroup) {
        super(context, index, sdkSn, sdkLabel, adData, ffSplashAdListener, viewGroup);
    }

    @Override
    public void loadAd() {
        super.loadAd();

        if (!FFBaiduConfig.isInit()){
            FFBaiduConfig.init(context,adData.getConfig().getAppId());
        }

        //百度广告的  开屏
       baidusplashAd = new SplashAd(context, adData.getConfig().getPosId(), new SplashInteractionListener() {
            @Override
            public void onAdDismissed() {
                // In adapter mode the close goes through the gate, so a dismiss while paused only
                // arms the flag instead of closing.
                if (isAdapter) {
                    jumpWhenCanClick();// 跳转至其他页面
                } else {
                    callAdClose();
                }
            }

            @Override
            public void onAdPresent() {
                adExposure();
                callAdDisplay();
                if (isAdapter) {
                    canJumpImmediately = true;
                }
            }

            @Override
            public void onAdClick() {
                adClick();
                callAdClick();
            }

            @Override
            public void onAdFailed(String reason) {
                adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, sdkSn, 0, reason));
            }

            @Override
            public void onLpClosed() {
                // Runs the gate whatever isAdapter is, so it also closes in non-adapter mode if
                // the flag is already true.
                jumpWhenCanClick();// 跳转至其他页面
            }

            @Override
            public void onADLoaded() {
                adLoadSuccess();
            }

            @Override
            public void onAdCacheFailed() {
                adError(new AdErrorInfo(10018, sdkSn, 0, "onAdCacheFailed"));
            }

            @Override
            public void onAdCacheSuccess() {

            }

        });

        baidusplashAd.loadAndShow(viewGroup);
    }


    /**
     * Closes only if the flag is already true, otherwise arms it: e.g. onPause clears it,
     * onAdDismissed then sets it, and the next onResume closes.
     */
    protected void jumpWhenCanClick() {
        if (canJumpImmediately) {
            callAdClose();
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    public void onResume(){
        if (isAdapter) {
            // A dismiss seen during the pause has left the flag true, so the deferred close
            // happens here.
            if (canJumpImmediately) {
                jumpWhenCanClick();
            }
            // Re-armed on every resume so a later dismiss closes at once.
            canJumpImmediately = true;
        }
    }

    @Override
    public void onPause() {
        canJumpImmediately = false;
    }

    @Override
    public void onStop() {

    }
}

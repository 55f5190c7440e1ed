/*
 * Shows a splash ad through SplashAD, which fetches and shows straight into viewGroup with a 3000
 * ms timeout, and maps its callbacks onto the FFSplashAd lifecycle. The context must be an
 * Activity, because it is cast before the ad is built. As in the other SDK splash ads, isAdapter
 * mode gates the close with canJumpImmediately, which onPause clears, so a dismiss while paused is
 * completed on the next resume.
 */
package com.dordevel.ffadsdk.AdViews.Splash.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.AdViews.Splash.FFSplashAd;
import com.dordevel.ffadsdk.AdViews.Splash.FFSplashAdListener;
import com.dordevel.ffadsdk.AdViews.ffgdt.FFGdtConfig;
import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import unnamed.AdData;
import unnamed.AdErrorInfo;

public class FFSplashGdtAd extends FFSplashAd {

    private int loadTimeOut=3000;
    /**
     * Cleared by onPause; jumpWhenCanClick closes only when it is already true and otherwise just
     * arms it.
     */
    private boolean canJumpImmediately = false;//判断开屏倒计时结束但未点击时是否可以跳转

    public FFSplashGdtAd(Context context, int index, String sdkSn, String sdkLabel, AdData adData, FFSplashAdListener ffSplashAdListener, ViewGroup viewGroup) {
        super(context, index, sdkSn, sdkLabel, adData, ffSplashAdListener, viewGroup);
    }

    @Override
    public void loadAd() {
        super.loadAd();


        if (!FFGdtConfig.isInit()){
            FFGdtConfig.init(context,adData.getConfig().getAppId());
        }



        // Throws ClassCastException if context is not an Activity.
        SplashAD splashAD = new SplashAD((Activity)context, adData.getConfig().getPosId(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (isAdapter) {
                    jumpWhenCanClick();// 跳转至其他页面
                } else {
                    callAdClose();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, sdkSn, adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADPresent() {
                // Load success and display are reported on present, while exposure waits for
                // onADExposure.
                adLoadSuccess();
                callAdDisplay();
                if (isAdapter) {
                    canJumpImmediately = true;
                }
            }

            @Override
            public void onADClicked() {
                adClick();
                callAdClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADExposure() {
                adExposure();
            }

            @Override
            public void onADLoaded(long expireTimestamp) {

            }
        }, loadTimeOut);
        splashAD.fetchAndShowIn(viewGroup);
    }


    /**
     * Two steps are needed to close: e.g. a dismiss during a pause arms the flag, and onResume
     * then calls this again and closes.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            callAdClose();
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    public void onResume(){
        if (isAdapter) {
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

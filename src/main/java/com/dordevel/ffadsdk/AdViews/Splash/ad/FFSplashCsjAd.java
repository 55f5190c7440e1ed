/*
 * Loads a splash ad through TTAdNative and puts the returned splash view into viewGroup, mapping
 * its callbacks onto the FFSplashAd lifecycle. loadAd first needs the SDK config initialised; then
 * it picks an image height from the container, waiting for layout when the container is still
 * shorter than 30% of the device height. loadCsj runs the request at most once, guarded by
 * isLoadCsj, and on success also hands the ad to a SplashClickEyeManager. onStop marks
 * mForceGoMain so the next onResume closes the ad.
 */
package com.dordevel.ffadsdk.AdViews.Splash.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dordevel.ffadsdk.AdViews.Splash.FFClickEyeManager;
import com.dordevel.ffadsdk.AdViews.Splash.FFSplashAd;
import com.dordevel.ffadsdk.AdViews.Splash.FFSplashAdListener;
import com.dordevel.ffadsdk.AdViews.ffcsj.FFCsjConfig;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.Common.Util.FFAdiTools;
import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;

import unnamed.AdData;
import unnamed.AdErrorInfo;

/**
 * 穿山甲开屏
 */

public class FFSplashCsjAd extends FFSplashAd {

    private TTAdNative ttAdNative;
    /**
     * Set on the first loadCsj call so repeated layout passes cannot send a second request.
     */
    private boolean isLoadCsj = false;
    //是否强制跳转到主页面
    private boolean mForceGoMain;
    /**
     * Request timeout in milliseconds passed to loadSplashAd; reaching it ends in onTimeout.
     */
    private int loadTimeOut=3000;
    private SplashClickEyeManager mSplashClickEyeManager;

    public FFSplashCsjAd(Context context, int index, String sdkSn, String sdkLabel, AdData adData, FFSplashAdListener ffSplashAdListener, ViewGroup viewGroup) {
        super(context, index, sdkSn, sdkLabel, adData, ffSplashAdListener, viewGroup);
    }

    @Override
    public void loadAd() {
        super.loadAd();


        // When the config is not yet initialised, init is started and this attempt still fails
        // with 10006 without requesting an ad.
        if (!FFCsjConfig.isInit()) {
            FFCsjConfig.init(context,adData.getConfig().getAppId());
            adError(new AdErrorInfo(10006, sdkSn, 0, "init not ready"));
            return;
        }

        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);

        final int acceptedSizeWidth = FFAdiTools.getDeviceWidth(context);
        // The container must be taller than 30% of the screen: a 2000 px high device gives a
        // minHeight of 600.
        final long minHeight = Math.round(FFAdiTools.getDeviceHeight(context) * 0.3);
        FFAdLogger.d("viewGroup - width" + acceptedSizeWidth + " height:" + viewGroup.getHeight() + " LayoutParamsHeight:" + viewGroup.getLayoutParams().height + " minHeight:" + minHeight);

        // A fixed layout height wins over the measured height; MATCH_PARENT (-1) or WRAP_CONTENT
        // (-2) never pass this check and fall through to the measured height.
        if (viewGroup.getLayoutParams().height > minHeight) {
            loadCsj(acceptedSizeWidth, viewGroup.getLayoutParams().height);
        } else if (viewGroup.getHeight() > minHeight) {
            loadCsj(acceptedSizeWidth, viewGroup.getHeight());
        } else {
            // 等待布局完成，容器高度足够后再请求
            viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Layout passes keep firing until the height exceeds minHeight; the listener
                    // stays registered until then and is removed only after loadCsj runs.
                    if (viewGroup.getHeight() > minHeight) {
                        loadCsj(acceptedSizeWidth, viewGroup.getHeight());
                        viewGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    private void loadCsj(int acceptedSizeWidth, int acceptedSizeHeight) {
        FFAdLogger.d("穿山甲splash 容器宽高 - width" + acceptedSizeWidth + " height:" + acceptedSizeHeight);

        if (isLoadCsj) {
            return;
        }

        isLoadCsj = true;

        // The accepted image size is the device width by the chosen container height.
        AdSlot adSlot = new AdSlot.Builder()
                //必填参数：对应的广告代码位ID
                .setCodeId(adData.getConfig().getPosId())
                //是否支持深度链接，非必填参数
                .setSupportDeepLink(true)
                .setImageAcceptedSize(acceptedSizeWidth, acceptedSizeHeight)
                .build();
        //单独请求开屏广告
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, sdkSn, code, message));
            }

            //请求成功，此处返回新广告
            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                FFAdLogger.d("开屏广告请求成功");
                if (ttSplashAd == null) {
                    adError(new AdErrorInfo(10006, sdkSn, 0, "开屏返回为空"));
                    return;
                }
                View spView = ttSplashAd.getSplashView();
                // Runs before the null check on spView; the helper skips a null view itself.
                initSplashClickEyeData(ttSplashAd, spView);

                if (spView != null && viewGroup != null) {
                    // Existing children are cleared so the splash view is the container's only
                    // child.
                    viewGroup.removeAllViews();
                    viewGroup.addView(spView);

                    // Success is reported as soon as the view is attached, before onAdShow reports
                    // exposure and display.
                    adLoadSuccess();
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            adClick();
                            callAdClick();
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            FFAdLogger.d("开屏广告展示成功");
                            adExposure();
                            callAdDisplay();
                        }

                        @Override
                        public void onAdSkip() {
                            FFAdLogger.d("onAdSkip ============== ");
                            // Skip and time-over both end the ad through callAdClose.
                            callAdClose();
                        }

                        @Override
                        public void onAdTimeOver() {
                            FFAdLogger.d("onAdTimeOver =========");
                            callAdClose();
                        }
                    });
                } else {
                    adError(new AdErrorInfo(10006, sdkSn, 0, "开屏getSplashView返回为空"));
                }
            }

            @Override
            public void onTimeout() {
                adError(new AdErrorInfo(10006, sdkSn, 0, "开屏超时"));
            }
        }, loadTimeOut);
    }



    @Override
    public void onResume() {
        // Only after onStop has run does returning to the foreground close the ad.
        if (mForceGoMain) {
            callAdClose();
        }
    }


    @Override
    public void onPause() {

    }


    @Override
    public void onStop() {
        mForceGoMain = true;

    }

    /**
     * 初始化穿山甲开屏的点睛广告数据
     */
    private void initSplashClickEyeData(TTSplashAd ad, View spView) {
        // The click-eye data is only set up when the context is an Activity, since its decor view
        // is needed; the manager is also registered with the FFClickEyeManager singleton.
        if (ad != null && spView != null) {
            if (context instanceof Activity) {
                mSplashClickEyeManager = new SplashClickEyeManager(context);
                mSplashClickEyeManager.setSplashInfo(ad, spView, ((Activity) context).getWindow().getDecorView(), viewGroup);
                ad.setSplashClickEyeListener(new SplashClickEyeListener(mSplashClickEyeManager));
                FFClickEyeManager.getInstance().setSplashClickEyeManager(mSplashClickEyeManager);
            }
        }
    }
}

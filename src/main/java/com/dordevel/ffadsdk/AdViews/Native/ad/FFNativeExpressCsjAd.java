/*
 * Loads one template ad from TTAdSdk, renders it, and reports the rendered view as a single
 * FFNativeInfo of ad type 0. The load counts as a success only after rendering: onRenderSuccess
 * builds the info and calls adLoadSuccess. A request error, an empty response or a render failure
 * goes to adError instead. The loaded ad is kept in mTTAd, which the dislike callback and
 * onDestroy use. renderAd only stores the show listener, because clicks and impressions are wired
 * while loading.
 */
package com.dordevel.ffadsdk.AdViews.Native.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeAd;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeExLoadListener;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeInfo;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeLoadListener;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeShowListener;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeVideoListener;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeViewContainer;
import com.dordevel.ffadsdk.AdViews.ffcsj.FFCsjConfig;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdErrorInfo;
import unnamed.AdData;

/**
 * 穿山甲动态模板广告控制器
 */
public class FFNativeExpressCsjAd extends FFNativeAd {

    /**
     * Created again on each loadAd call that passes the init check.
     */
    private TTAdNative ttAdNative;
    /**
     * First ad of the latest non-empty response; used by the dislike callback and destroyed in
     * onDestroy.
     */
    private TTNativeExpressAd mTTAd;

    public FFNativeExpressCsjAd(Context context, int adCount, String appId, String codeId, AdData adData, FFNativeLoadListener loadListener) {
        super(context, adCount, appId, codeId, adData, loadListener);
    }

    @Override
    public void loadAd() {
        super.loadAd();
        boolean isInited = FFCsjConfig.isInit();
        // A missing init starts initialization and fails this request with code 10006 instead of
        // waiting.
        if (!isInited) {
            FFCsjConfig.init(context, adData.getSourceInfo().getAppId());
            adError(new AdErrorInfo(10006, sdkSn, 0, "init not ready"));
            return;
        }
        //step1:创建TTAdNative对象，用于调用广告请求接口
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);

        // The default accepted size of 500 x 300 is replaced only when the load listener is a
        // FFNativeExLoadListener, which supplies its own width and height.
        int width = 500;
        int height = 300;
        if (loadListener != null && loadListener instanceof FFNativeExLoadListener) {
            width = ((FFNativeExLoadListener) loadListener).getWidth();
            height = ((FFNativeExLoadListener) loadListener).getHeight();
        }
        //step2:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.getSourceInfo().getCodeId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(1).build();
        //step4:请求广告
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                // SDK errors keep their own code and message.
                adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, sdkSn, errCode, errMsg));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, sdkSn, 0, "加载失败"));
                    return;
                }
                // Only the first ad is used; the slot asks for one.
                mTTAd = ads.get(0);
                // The interaction and dislike listeners are both attached before render() is
                // called at the end of this method.
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        adClick();
                        callAdClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        adExposure();
                        callAdShow();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Uses the adError overload with a leading false flag, passing the SDK's
                        // code with a fixed message.
                        adError(false, new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, sdkSn, code, "渲染失败"));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Success is reported only here, with the rendered view and the size the
                        // SDK reports rather than the size requested.
                        ArrayList<FFNativeInfo> infos = new ArrayList<>();
                        FFNativeInfo nativeInfo = new FFNativeInfo();
                        nativeInfo.setExpressViewWidth(width);
                        nativeInfo.setExpressViewHeight(height);
                        nativeInfo.setAdType(0);
                        nativeInfo.setChildView(view);
                        nativeInfo.setAdId(adId);
                        // interaction type 4 is a download ad
                        nativeInfo.setNeedDownlaod(mTTAd.getInteractionType() == 4);
                        infos.add(nativeInfo);
                        nativeInfo.setkAdTagName(adData.getTagName());
                        adLoadSuccess(infos);
                        callAdNativeAdReceived(infos);
                    }
                });
                bindDislike(mTTAd);
                mTTAd.render();
            }
        });

    }

    /**
     * 设置广告的不喜欢
     */
    private void bindDislike(TTNativeExpressAd ad) {
        // context must be an Activity, or this cast throws ClassCastException while the ad is
        // loading.
        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing a dislike option detaches the express view from its parent; it does
                // nothing when no ad is held or the view is not attached.
                if (mTTAd == null) {
                    return;
                }
                View expressView = mTTAd.getExpressAdView();
                if (expressView != null && expressView.getParent() != null) {
                    // Removal errors are logged and not rethrown.
                    try {
                        ((ViewGroup) expressView.getParent()).removeView(expressView);
                    } catch (Exception e) {
                        FFAdLogger.e("FFNativeExpressCsjAd dislike", e);
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }


    @Override
    public void renderAd(FFNativeViewContainer viewContainer, List<View> list, FFNativeShowListener showListener) {
        // viewContainer and list are not used; clicks and impressions come from the interaction
        // listener set in loadAd.
        super.setShowListener(showListener);
    }

    @Override
    public void onDestroy() {
        // Releases the SDK ad if one was loaded.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    /**
     * Registers nothing, so this source forwards no video events.
     */
    @Override
    public void setVideoAdListener(FFNativeVideoListener nativeVideoListener) {

    }
}

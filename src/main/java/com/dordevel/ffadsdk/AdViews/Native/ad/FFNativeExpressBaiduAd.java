/*
 * Requests an H5 native ad into a FFNativeExpressBaiduView sized from the screen width, and
 * reports it as one FFNativeInfo of ad type 0 whose content is that view. loadAd creates the view
 * and registers a listener that turns data-loaded, show, click and failure events into
 * adLoadSuccess, exposure, click and error calls. renderAd, called after loading, records the
 * impression on that same view.
 */
package com.dordevel.ffadsdk.AdViews.Native.ad;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeAdPlacement;
import com.baidu.mobads.sdk.api.BaiduNativeH5AdView;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeAd;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeInfo;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeLoadListener;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeShowListener;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeVideoListener;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeViewContainer;
import com.dordevel.ffadsdk.AdViews.ffbaidu.FFBaiduConfig;
import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdErrorInfo;
import unnamed.AdData;

public class FFNativeExpressBaiduAd extends FFNativeAd {

    /**
     * Created by each loadAd and read by renderAd; null until the first load.
     */
    private FFNativeExpressBaiduView newAdView;
    /**
     * Rebuilt on each data-loaded event.
     */
    private FFNativeInfo nativeInfo;

    public FFNativeExpressBaiduAd(Context context, int adCount, String appId, String codeId, AdData adData, FFNativeLoadListener loadListener) {
        super(context, adCount, appId, codeId, adData, loadListener);
    }

    @Override
    public void loadAd() {
        super.loadAd();
        boolean isInited = FFBaiduConfig.isInit();
        // Unlike the TTAdSdk controllers, a missing init is started here and the request still
        // goes ahead in the same call.
        if (!isInited) {
            FFBaiduConfig.init(context, adData.getSourceInfo().getAppId());
        }
        BaiduNativeAdPlacement adPlacement = new BaiduNativeAdPlacement();
        adPlacement.setApId(adData.getSourceInfo().getCodeId());
        newAdView = new FFNativeExpressBaiduView(context, 0);
        // The placement and the view reference each other, linked in both directions before the
        // request is made.
        newAdView.setAdPlacement(adPlacement);
        adPlacement.setAdView(newAdView);
        newAdView.setEventListener(new BaiduNativeH5AdView.BaiduNativeH5EventListner() {
            @Override
            public void onAdClick() {
                adClick();
                callAdClick();
            }

            @Override
            public void onAdFail(String reason) {
                // Failures carry code 0 and the SDK's reason text.
                adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, sdkSn, 0, reason));
            }

            @Override
            public void onAdShow() {
                adExposure();
                callAdShow();
            }

            @Override
            public void onAdDataLoaded() {
                // The loaded view itself is the ad's content; no title, image or size is copied
                // into the info.
                ArrayList<FFNativeInfo> infos = new ArrayList<>();
                nativeInfo = new FFNativeInfo();
                nativeInfo.setAdType(0);
                nativeInfo.setChildView(newAdView);
                nativeInfo.setAdId(adId);
                infos.add(nativeInfo);
                nativeInfo.setkAdTagName(adData.getTagName());
                adLoadSuccess(infos);
                callAdNativeAdReceived(infos);
            }

        });
        // The requested size is the screen width by width/1.5. A 1080-pixel-wide screen asks for
        // 1080 x 720, the same ratio the view's onMeasure enforces.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setWidth(width)
                .setHeight((int) (width / 1.5))
                .build();
        newAdView.makeRequest(requestParameters);
    }


    @Override
    public void renderAd(FFNativeViewContainer viewContainer, List<View> list, FFNativeShowListener showListener) {
        super.setShowListener(showListener);

        // Does nothing if loadAd never ran; viewContainer and list are not used.
        if (newAdView != null) {
            // The impression is recorded once the caller shows the ad, not when it is requested.
            newAdView.recordImpression();
            if (newAdView.getParent() != null) {
                View parent = (View) newAdView.getParent();
            }
        }
    }

    /**
     * Releases nothing; newAdView stays referenced by this object.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Registers nothing, so the listener gets no callbacks from this source.
     */
    @Override
    public void setVideoAdListener(FFNativeVideoListener nativeVideoListener) {

    }
}

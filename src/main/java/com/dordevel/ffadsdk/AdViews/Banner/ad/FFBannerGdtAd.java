/*
 * Wraps the UnifiedBannerView from the com.qq.e library: loadAd reads the app id and ad place id
 * from the ad data's SDK info, initializes the SDK once, builds the view with a listener and
 * starts the request. Loaded is reported only when an ad is received, exposure and clicks go to
 * both the listener callback and the reporting method, and a no-ad result becomes an AdErrorInfo.
 * getBannerView is null until loadAd runs.
 */
package com.dordevel.ffadsdk.AdViews.Banner.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.AdViews.Banner.FFBannerAd;
import com.dordevel.ffadsdk.AdViews.Banner.FFBannerListener;
import com.dordevel.ffadsdk.AdViews.ffgdt.FFGdtConfig;
import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import unnamed.AdData;
import unnamed.AdErrorInfo;

public class FFBannerGdtAd extends FFBannerAd {

    private UnifiedBannerView gdtBanner;

    public FFBannerGdtAd(Context context, int adPosi, String sdkId, String codeId, AdData adData, FFBannerListener listener) {
        super(context, adPosi,sdkId, codeId,adData,listener);
    }

    @Override
    protected void loadAd() {
        super.loadAd();


        String appId = adData.getSdkInfo().getAppId();
        String adPlaceId = adData.getSdkInfo().getAdPlaceId();

        if(!FFGdtConfig.isInit()){
            FFGdtConfig.init(context,appId);
        }

        // The context is cast to Activity, so loadAd throws ClassCastException when the banner was
        // built with any other Context.
        this.gdtBanner = new UnifiedBannerView((Activity) context, adPlaceId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(final AdError error) {
                // Wrapped as AD_ERROR_API with this ad's sdkSn and the SDK's own error code and
                // message.
                adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, sdkSn, error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADReceive() {
                callAdLoaded();
            }

            @Override
            public void onADExposure() {
                callAdExposure();
                adExposure();
            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {
                callAdClick();
                adClick();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });

        // The refresh interval is set before loadAD starts the first request.
        gdtBanner.setRefresh(30);
        gdtBanner.loadAD();
    }

    @Override
    protected void destroy() {
        super.destroy();
        if(gdtBanner != null){
            gdtBanner.destroy();
        }
    }

    public View getBannerView() {
        return gdtBanner;
    }
}

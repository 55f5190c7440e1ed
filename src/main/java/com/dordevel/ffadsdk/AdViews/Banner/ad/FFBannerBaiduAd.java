/*
 * Wraps the Baidu banner view: loadAd reads the app id and ad place id from the ad data's SDK
 * info, initializes the Baidu SDK once, creates the view and maps its events onto the FFBannerAd
 * reporting methods. A shown ad reports exposure, a click reports a click with code "17", and a
 * failure goes to successArrive with "17" and the reason. getBannerView returns null until loadAd
 * has run, and destroy releases the view after the parent's cleanup.
 */
package com.dordevel.ffadsdk.AdViews.Banner.ad;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.dordevel.ffadsdk.AdViews.Banner.FFBannerAd;
import com.dordevel.ffadsdk.AdViews.Banner.FFBannerListener;
import com.dordevel.ffadsdk.AdViews.ffbaidu.FFBaiduConfig;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import org.json.JSONObject;

import unnamed.AdData;

public class FFBannerBaiduAd extends FFBannerAd {

    private AdView baiduView;
    boolean isBaiduLoad = false;

    public FFBannerBaiduAd(Context context, int adPosi, String sdkId, String codeId,AdData adData, FFBannerListener listener) {
        super(context, adPosi,sdkId, codeId,adData,listener);
    }


    @Override
    protected void loadAd() {
        super.loadAd();
        String appId = adData.getSdkInfo().getAppId();
        String adPlaceId = adData.getSdkInfo().getAdPlaceId();

        // The config's own flag keeps the SDK from being initialized again when several banners
        // load.
        if(!FFBaiduConfig.isInit()){
            FFBaiduConfig.init(context,appId);
        }

        baiduView = new AdView(context, adPlaceId);

        FFAdLogger.e("baiduView ==== 开始 ");

        // Loaded is reported right after the view is built, before onAdReady or onAdFailed can
        // fire, so a later failure follows a loaded callback.
        this.callAdLoaded();
        baiduView.setListener( new AdViewListener() {
            public void onAdSwitch() {
            }

            public void onAdShow(JSONObject info) {
                callAdExposure();
                try {
                    //进行上传
                    adExposure();
                    FFAdLogger.e("baidu  get AD attributes: " + info.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void onAdReady(AdView adView) {
                 FFAdLogger.e("baidu  get AD Ready");
            }

            public void onAdFailed(String reason) {
                 FFAdLogger.e("baidu  get aderr: " + reason);
                successArrive("17",reason);
            }

            public void onAdClick(JSONObject info) {
                callAdClick();
                FFAdLogger.e("baidu  get AD click");
                adClick("17",null);
            }

            @Override
            public void onAdClose(JSONObject info) {
                 FFAdLogger.e("baidu  get AD close");

            }
        });
    }

    @Override
    protected void destroy() {
        super.destroy();
        if(baiduView != null){
            baiduView.destroy();
        }
    }

    public View getBannerView() {
        return baiduView;
    }
}

/*
 * Loads one feed ad through the TTAdSdk API and maps it into the shared express-ad bean and view.
 * The constructor marks exposure as SDK-reported. Once the SDK config is initialised, loadAd
 * requests a single ad and fills expressBean from its image mode and interaction type. It then
 * builds expressView and registers it for clicks and exposure. Exposure is forwarded once per
 * instance through hasCsjShow, while each click is forwarded. render has nothing to do, since the
 * SDK tracks the registered view.
 */
package com.dordevel.ffadsdk.AdViews.NativeExpress.ad;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dordevel.ffadsdk.AdViews.NativeExpress.FFNativeExpressAd;
import com.dordevel.ffadsdk.AdViews.NativeExpress.FFNativeExpressListener;
import com.dordevel.ffadsdk.AdViews.NativeExpress.bean.FFNativeDownload;
import com.dordevel.ffadsdk.AdViews.ffcsj.FFCsjConfig;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdErrorInfo;
import unnamed.AdData;

public class FFNativeExpressCsjAd extends FFNativeExpressAd{
    private TTAdNative ttAdNative;
    /**
     * Guards onAdShow so repeated show callbacks send only one exposure.
     */
    private boolean hasCsjShow;

    public FFNativeExpressCsjAd(Context context, int adType, String sdkSn, String rid, AdData adData, FFNativeExpressListener listener) {
        super(context,adType,sdkSn, rid,adData,listener);
        this.hasAdExposure=true;//曝光由SDK回调上报
        hasCsjShow=false;
        
    }



    @Override
    public void loadAd() {
        super.loadAd();
        // If the config is not initialised, this call starts init and fails at once with code
        // 10006; only a later loadAd, once isInit reports true, reaches the request.
        if(!FFCsjConfig.isInit()){
            FFCsjConfig.init(context,adData.getSdkInfo().getAppId());
            adError(new AdErrorInfo(10006,sdkSn,0,"init not ready"));
            return;
        }
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // One ad per request, deep links allowed, with 640x320 passed as the accepted image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.getSdkInfo().getPosId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API,sdkSn,errorCode, msg));
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    FFAdLogger.e("toutiao FeedAdLoaded: ad is empty!");
                    adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API,sdkSn,0, "返回广告列表为空"));
                    return;
                }
                // Only the first ad is used.
                final TTFeedAd ttFeedAd = list.get(0);

                setExpressBean(ttFeedAd);
                adLoadSuccess();
                createAdView();

                // Without a view the ad is neither registered nor reported loaded, although
                // adLoadSuccess has already run.
                if(expressView==null){
                    return;
                }
                // expressView is passed as both the container and the clickable view; both click
                // callbacks report the click the same way.
                ttFeedAd.registerViewForInteraction(expressView, expressView, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                        adClick();
                        callAdClick();
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                        adClick();
                        callAdClick();
                    }

                    @Override
                    public void onAdShow(TTNativeAd ttNativeAd) {

                        if(!hasCsjShow){
                            callAdExposure();
                            adExposure();
                            hasCsjShow=true;
                        }

                    }
                });


                // Loaded and render-success follow registration directly, since the view is
                // already built from the bean.
                callAdLoaded();
                callAdRenderSuccess();


            }
        });

    }


    protected void setExpressBean(TTFeedAd ttFeedAd) {
        int imageMode=ttFeedAd.getImageMode();
        int interactionType = ttFeedAd.getInteractionType();
        // Interaction type 4 attaches download info (description, title, icon URL, button text,
        // score) whatever the image mode.
        if(interactionType==4){

            FFNativeDownload down=new FFNativeDownload();
            down.desc=ttFeedAd.getDescription();
            down.title = ttFeedAd.getTitle();
            down.icon = ttFeedAd.getIcon().getImageUrl();
            down.buttonText = ttFeedAd.getButtonText();
            down.appscore = ttFeedAd.getAppScore();
            
            expressBean.setDownload(down);
        }
        List<String> imgList=new ArrayList<>();
        // Mode 2 gives image-text style and mode 3 single-image style, each becoming download
        // style when interaction type is 4; mode 4 gives group style; any other mode leaves the
        // style unset, e.g. mode 3 with type 4 gives I_DOWNLOAD_INFO.
        switch (imageMode) {
            case 2:
                if(interactionType==4){
                    expressBean.setAdStyle("I_DOWNLOAD_INFO");
                }else{
                    expressBean.setAdStyle("I_IMAGE_TEXT_INFO");
                }
                
                break;
            case 3:
                if(interactionType==4){
                    expressBean.setAdStyle("I_DOWNLOAD_INFO");
                }else{
                    expressBean.setAdStyle("I_SINGLE_IMAGE_INFO");
                }
                
                break;
            case 4:
                expressBean.setAdStyle("I_GROUP_IMAGE_INFO");
                break;
        }

        // Images, icon text and title are set only for modes 2 to 4; for other modes none of them
        // are set here, yet setAdMaterial still runs.
        if (imageMode >= 2
                && imageMode <= 4) {
            for(int i=0;i<ttFeedAd.getImageList().size();i++){
                imgList.add(ttFeedAd.getImageList().get(i).getImageUrl());
            }
            expressBean.setImgList(imgList);
            expressBean.setIconText(adData.getAppName());
            expressBean.setTitle(ttFeedAd.getTitle());
        }
        setAdMaterial();
    }

    @Override
    public void render() {
    }



}

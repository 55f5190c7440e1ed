/*
 * Loads one native express ad through the GDT NativeExpressAD API, where the SDK supplies a
 * ready-built ad view rather than raw material. loadAd sets up the listener and requests one ad.
 * onADLoaded keeps the first view, places it into expressBean as the child view and builds
 * expressView. render later asks that SDK view to render, and the SDK answers with render success
 * or failure. Exposure, click and close come back through the same listener. destroy releases the
 * SDK view after the base cleanup.
 */
package com.dordevel.ffadsdk.AdViews.NativeExpress.ad;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.NativeExpress.FFNativeExpressAd;
import com.dordevel.ffadsdk.AdViews.NativeExpress.FFNativeExpressListener;
import com.dordevel.ffadsdk.AdViews.ffgdt.FFGdtConfig;
import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import unnamed.AdErrorInfo;
import unnamed.AdData;

public class FFNativeExpressGdtAd extends FFNativeExpressAd{
    /**
     * SDK view from the last load; null until onADLoaded, and render and destroy skip it while
     * null.
     */
    private NativeExpressADView gdtAdView;
    private NativeExpressAD gdtExpressAD;

    public FFNativeExpressGdtAd(Context context,int adType, String sdkSn, String rid, AdData adData, FFNativeExpressListener listener) {
        super(context,adType,sdkSn, rid,adData,listener);
        this.hasAdExposure=true;//曝光由SDK回调上报
    }


    @Override
    public void render() {
        // Render-success is not sent on load; it arrives only after this call leads to
        // onRenderSuccess.
        if(gdtAdView!=null){
            gdtAdView.render();
        }
        
    }

    @Override
    public void loadAd() {
        super.loadAd();

        // Init is lazy and the request goes ahead in the same call.
        if(!FFGdtConfig.isInit()){
            FFGdtConfig.init(context,adData.getSdkInfo().getAppId());
        }
        NativeExpressAD.NativeExpressADListener gdtListener=new NativeExpressAD.NativeExpressADListener() {


            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list == null || list.isEmpty()) {
                    adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API,sdkSn,0, "加载失败"));
                    return;
                }
                gdtAdView = list.get(0);
                setExpressBean(gdtAdView);
                createAdView();

                adLoadSuccess();
                callAdLoaded();

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // Render failure uses the two-argument adError variant, unlike the load errors.
                adError(false,new AdErrorInfo(FFAdErrorCode.AD_ERROR_API,sdkSn,0,"渲染失败"));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                callAdRenderSuccess();

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                callAdExposure();
                adExposure();
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                adClick();
                callAdClick();
            }
            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // The closing SDK view is passed on to the listener's close callback.
                callAdClose(nativeExpressADView);
            }
            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API,sdkSn,adError.getErrorCode(),adError.getErrorMsg()));
            }

            
        };
        // Full width with automatic height lets the SDK size the view from its container width.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        gdtExpressAD = new NativeExpressAD(context, adSize, adData.getSdkInfo().getPosId(), gdtListener);

        // Number of ads requested; only the first one returned is used.
        int gdt_infs=1;

        gdtExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 下自动播放视频
                .setAutoPlayMuted(true) // 自动播放的视频静音
                .build());
        gdtExpressAD.loadAD(gdt_infs);
    }


    protected void setExpressBean( NativeExpressADView mGDTNrData) {
        expressBean.setIconText(adData.getAppName());
        // Unlike the other sources, no images or title are set and setAdMaterial is not called;
        // the bean carries only the SDK view.
        expressBean.setChildView(mGDTNrData);
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the SDK view is destroyed if a load succeeded.
        super.destroy();
        if (gdtAdView != null) {
            gdtAdView.destroy();
        }
    }
}

/*
 * Controls the "INFORMATION_FLOW" ad type on top of BaseAdCtrl. It stores the caller's listeners
 * and starts a request through the base class. When the base asks for an ad item, it builds one
 * through FFNativeFactory using the stored load listener. The calls that act on the current item,
 * which are video listener, render, resume and destroy, do nothing until curAdItem exists.
 * errHandler reports failures to the load or show listener according to the error type.
 */
package com.dordevel.ffadsdk.AdViews.Native;

import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import java.util.List;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.BaseAdCtrl;

class FFNativeCtrl extends BaseAdCtrl {

    private FFNativeLoadListener nativeLoadListener;
    private FFNativeShowListener nativeShowListener;
    private FFNativeVideoListener nativeVideoListener;

    public FFNativeCtrl(Context context) {
        super(context, "INFORMATION_FLOW", false, null);
    }

    /**
     * The listener must be stored before super.requestAd, because getCurlAdItem passes it to the
     * factory. Exceptions are only logged as warnings and are not rethrown.
     */
    public void requestAd(String appId, String adId, FFNativeLoadListener nativeLoadListener) {
        this.nativeLoadListener = nativeLoadListener;
        try {
            super.requestAd(appId, adId);
        } catch (Exception e) {
            FFAdLogger.w(e.getMessage());
        }
    }

    public void setVideoAdListener(FFNativeVideoListener listener){
        if (curAdItem != null){
            nativeVideoListener = listener;
            ((FFNativeAd)(curAdItem)).setVideoAdListener(nativeVideoListener);
        }
    }

    /**
     * The show listener is stored so that errHandler can report show failures of type 1 to it.
     */
    public void renderAd(FFNativeViewContainer container, List<View> clickViews, FFNativeShowListener showListener){
        if (curAdItem != null){
            nativeShowListener = showListener;
            ((FFNativeAd)(curAdItem)).renderAd(container, clickViews, nativeShowListener);
        }
    }

    public void onResume(){
        if (curAdItem != null){
            ((FFNativeAd)(curAdItem)).onResume();
        }
    }

    public void onDestroy() {
        if (curAdItem != null){
            ((FFNativeAd)(curAdItem)).onDestroy();
        }
    }

    @Override
    protected FFNativeAd getCurlAdItem(AdData adData) {
        // Always passes true as isMainAd. The result is null when the factory cannot map the
        // source.
        return FFNativeFactory.getAd(context, appId, adId, adData, curIndex, nativeLoadListener, true);
    }

    @Override
    public void errHandler(AdErrorInfo errorInfo) {
        super.errHandler(errorInfo);
        // 0: request failed, 1: show failed
        switch (errorInfo.getErrorType()){
            case 0:
                if (nativeLoadListener != null){
                    nativeLoadListener.onNativeAdReceiveFailed("错误码：" + errorInfo.getErrorCode());
                }
                break;
            case 1:
                if (nativeShowListener != null){
                    nativeShowListener.onNativeAdShowFail("错误码：" + errorInfo.getErrorCode());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}

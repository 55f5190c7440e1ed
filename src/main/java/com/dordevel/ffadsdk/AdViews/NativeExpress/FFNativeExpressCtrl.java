/*
 * Controller for the info-flow ad slot that turns each AdData into a native express ad through the
 * factory, hands it the feedback flag and item colors, and reports failures to the publisher's
 * listener. Colors are fixed at construction, falling back to the default palette when the
 * supplied array is null or too short.
 */
package com.dordevel.ffadsdk.AdViews.NativeExpress;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.Layout.FFExpressItemProvider;

import unnamed.AdController;
import unnamed.AdData;
import unnamed.AdErrorInfo;

class FFNativeExpressCtrl extends AdController {

    private FFNativeExpressListener expressListener;
    private String[] itemColors;
    private boolean isShowFeedBack = false;

    public FFNativeExpressCtrl(Context context, String[] colors, FFNativeExpressListener listener,boolean isShowFeedBack) {
        super(context, "INFO_FLOW", false, null);
        this.expressListener = listener;
        this.isShowFeedBack = isShowFeedBack;
        // Example: if the default palette has N entries, null or an array with fewer than N
        // entries is replaced by the whole default array; N or more entries are used as given.
        if (colors == null || colors.length < FFExpressItemProvider.ITEM_COLORS_N.length){
            itemColors = FFExpressItemProvider.ITEM_COLORS_N;
        }else {
            itemColors = colors;
        }
    }

    /**
     * Passes the default palette itself, so the length check keeps it.
     */
    public FFNativeExpressCtrl(Context context, FFNativeExpressListener listener,boolean isShowFeedBack) {
        this(context, FFExpressItemProvider.ITEM_COLORS_N, listener,isShowFeedBack);
    }

    /**
     * 根据信息流的广告类型返回信息流广告类
     */
    @Override
    protected FFNativeExpressAd getCurlAdItem(AdData adData) {
        // A null from the factory (unknown type or failed reflection) is returned as null without
        // configuration.
        FFNativeExpressAd ad = FFNaTiveExpressFactory.getAd(context, appId, adId, adData, curIndex, expressListener);
        if (ad != null){
            ad.setShowFeedBack(isShowFeedBack);
            ad.setItemColors(itemColors);
        }else {
            return null;
        }
        return ad;
    }

    @Override
    public void errHandler(AdErrorInfo errInfo) {
        // Base error handling runs before the listener is told.
        super.errHandler(errInfo);
        switch (errInfo.getErrType()) {
            // 加载失败
            case 0:
                if (expressListener != null) {
                    // Load failures (type 0) reach the listener as text with the error code
                    // appended; render failures (type 1) pass the current item's view; other types
                    // get only the base handling.
                    expressListener.onADFaliedLoaded("错误码：" + errInfo.getErrCode());
                }
                break;
            // 渲染失败
            case 1:
                if (expressListener != null) {
                    expressListener.onRenderFail(((FFNativeExpressAd) curAdItem).getExpressView());
                }
                break;
            default:
                break;
        }
    }


}

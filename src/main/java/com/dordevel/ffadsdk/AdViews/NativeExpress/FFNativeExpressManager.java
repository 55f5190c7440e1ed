/*
 * Entry point for publishers: each manager holds at most one controller in adCtrl, created by the
 * first requestAd call while adCtrl is null and then asked to request the ad. The feedback flag is
 * read when that controller is built, so setShowFeedBack must come before requestAd to have
 * effect.
 */
package com.dordevel.ffadsdk.AdViews.NativeExpress;

import android.content.Context;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import unnamed.AdManager;

/*
* 信息流广告管理器
*/
public class FFNativeExpressManager extends AdManager<FFNativeExpressCtrl> {

    private boolean isShowFeedBack = false;

    public FFNativeExpressManager(Context context) {
        super(context);
    }

    public void observeRenderView(boolean isObservering, int height) {

    }

    public void setShowFeedBack(boolean isShowFeedBack) {
        this.isShowFeedBack = isShowFeedBack;
    }

    /**
     * Returns a new manager on every call rather than a shared one.
     */
    @Deprecated
    public static FFNativeExpressManager getInstance(Context context) {
        return new FFNativeExpressManager(context);
    }

    public void requestAd(Context context, String appId, String adId, FFNativeExpressListener listener){
        // Later calls are ignored while adCtrl is set, so a manager issues no second request while
        // its controller exists.
        if (adCtrl == null) {
            adCtrl = new FFNativeExpressCtrl(context, listener,isShowFeedBack);
            try {
                // Exceptions raised while requesting are logged as errors and not passed to the
                // caller; the controller stays assigned.
                adCtrl.requestAd(appId, adId);
            }catch (Exception e){
                FFAdLogger.e(e.getMessage());
            }
        }
    }

    /**
     * colors 为自定义颜色数组，为空或长度不足时使用默认颜色
     */
    public void requestAd(Context context, String appId, String adId, String[] colors, FFNativeExpressListener listener){
        // Null colors, or colors shorter than the default palette, are swapped for the default in
        // the controller's constructor.
        if (adCtrl == null) {
            adCtrl = new FFNativeExpressCtrl(context, colors,listener,isShowFeedBack);
            try {
                adCtrl.requestAd(appId, adId);
            }catch (Exception e){
                FFAdLogger.e(e.getMessage());
            }
        }
    }

}

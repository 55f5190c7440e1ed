/*
 * Public entry point for native ads. Each manager owns at most one FFNativeCtrl, created by the
 * first requestAd. Every later call is delegated to that controller and does nothing before a
 * request has been made.
 */
package com.dordevel.ffadsdk.AdViews.Native;

import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import java.util.List;

import unnamed.BaseAdManager;

public class FFNativeManager extends BaseAdManager<FFNativeCtrl> {

    public FFNativeManager(Context context) {
        super(context);
    }

    /**
     * Returns a new manager on every call, not a shared instance.
     */
    @Deprecated
    public static FFNativeManager getInstance(Context context) {
        return new FFNativeManager(context);
    }

    /**
     * Forwards only to the current ad item's onDestroy. adCtrl stays set, so this manager still
     * ignores further requests.
     */
    public void destroy(){
        if (adCtrl != null){
            adCtrl.onDestroy();
        }
    }

    public void resume(){
        if (adCtrl != null){
            adCtrl.onResume();
        }
    }

    /**
     * The isMainAd argument is dropped.
     */
    @Deprecated
    public void requestAd(Context context, String appId, String adId, FFNativeLoadListener loadListener, boolean isMainAd) {
        requestAd(context, appId, adId, loadListener);
    }

    /**
     * Only the first call on a manager creates the controller and requests an ad. Later calls are
     * ignored even with other ids, so a fresh ad needs a new manager.
     */
    public void requestAd(Context context, String appId, String adId, FFNativeLoadListener loadListener) {
        if (adCtrl == null) {
            adCtrl = new FFNativeCtrl(context);
            try {
                adCtrl.requestAd(appId, adId, loadListener);
            } catch (Exception e) {
                FFAdLogger.e(e.getMessage());
            }
        }
    }

    public void setVideoAdListener(FFNativeVideoListener listener){
        if (adCtrl != null){
            adCtrl.setVideoAdListener(listener);
        }
    }

    public void showAd(final FFNativeViewContainer container, final List<View> clickViews, FFNativeShowListener showListener) {
        if (adCtrl != null){
            adCtrl.renderAd(container, clickViews, showListener);
        }
    }

}

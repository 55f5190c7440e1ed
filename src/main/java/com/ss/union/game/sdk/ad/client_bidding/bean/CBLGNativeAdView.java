/*
 * Abstract base for a network-side native ad that relays its events to a bound GMCustomNativeAd.
 * bind stores the target, and each call* method forwards a show, click, dislike, video, render or
 * download event to it. While nothing is bound, these methods do nothing, so events raised before
 * bind are dropped. Subclasses supply the ad content (texts, images, eCPM, image mode, interaction
 * type) through the abstract getters, draw in renderInUIThread and handle auction outcomes in
 * receiveBidResultInUIThread. Download status, lifecycle and view-registration hooks default to
 * no-ops.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdAppInfo;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.List;
import java.util.Map;

public abstract class CBLGNativeAdView {

    /**
     * Set only by bind and null until then. Every forwarding method checks it before use.
     */
    public GMCustomNativeAd mMCustomNativeAd;

    public final void bind(GMCustomNativeAd adView) {
        mMCustomNativeAd = adView;
    }

    /**
     * Returns null while unbound, otherwise the bound ad's activity. getDirectDownloadViews
     * follows the same rule.
     */
    public Activity getActivity(){
        if (mMCustomNativeAd != null )
            return mMCustomNativeAd.getActivity();
        return null;
    }
    public List<View> getDirectDownloadViews() {
        if (mMCustomNativeAd != null)
            return mMCustomNativeAd.getDirectDownloadViews();
        return null;
    }

    /**
     * The default of -1 is what CBMNativeAdView.getDownloadStatus reports unless a subclass
     * overrides this.
     */
    public int getDownloadStatus() {
        return -1;
    }

    public void resumeAppDownload() {
    }

    public void pauseAppDownload() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Empty by default. CBMNativeAdView calls this after its own superclass registration with the
     * same arguments, so a subclass can attach its own click handling here.
     */
    public void registerViewForInteraction(ViewGroup viewGroup, List<View> mutableViews, List<View> clickViews, GMViewBinder viewBinder) {
    }

    public abstract View getExpressView();

    public final void callNativeAdShow() {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeAdShow();
        }
    }

    public final void callNativeAdClick() {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeAdClick();
        }
    }

    /**
     * Reaches the same target call as callNativeDislikeSelected below, but cannot be overridden.
     */
    public final void callNativeAdDislikeOnSelect(int position, String value) {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeDislikeSelected(position, value);
        }
    }

    /**
     * Besides reporting the video start, this also asks the bound ad to resume its app download.
     * The express variant does not do this.
     */
    public final void callNativeVideoStart() {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeVideoStart();
            mMCustomNativeAd.resumeAppDownload();
        }
    }

    public final void callNativeVideoCompleted() {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeVideoCompleted();
        }
    }

    public final void callNativeVideoPause() {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeVideoPause();
        }
    }

    public void callNativeVideoResume() {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeVideoResume();
        }
    }

    public final void callNativeVideoError(int code, String msg) {
        if (mMCustomNativeAd != null)
            mMCustomNativeAd.callNativeVideoError(new GMCustomAdError(code, msg));
    }

    public final void callNativeRenderFail(View view, String msg, int code) {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeRenderFail(view, msg, code);
        }
    }

    public final void callNativeRenderSuccess(float width, float height) {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeRenderSuccess(width, height);
        }
    }

    public void callNativeDislikeCancel() {
        if (mMCustomNativeAd != null)
            mMCustomNativeAd.callNativeDislikeCancel();
    }

    public void callNativeDislikeRefuse() {
        if (mMCustomNativeAd != null)
            mMCustomNativeAd.callNativeDislikeRefuse();
    }

    public void callNativeDislikeSelected(int position, String value) {
        if (mMCustomNativeAd != null)
            mMCustomNativeAd.callNativeDislikeSelected(position, value);
    }

    public void callNativeDislikeShow() {
        if (mMCustomNativeAd != null)
            mMCustomNativeAd.callNativeDislikeShow();
    }


    public void callNativeOnInstalled(String appName, String filePath) {
        if (mMCustomNativeAd != null)
            mMCustomNativeAd.callNativeOnInstalled(appName, filePath);
    }

    public void callNativeOnIdle() {
        if (mMCustomNativeAd != null)
            mMCustomNativeAd.callNativeOnIdle();
    }

    public void callNativeOnDownloadActive(long totalSize, long useSize, String appName, String filePath) {
        if (mMCustomNativeAd != null)
            mMCustomNativeAd.callNativeOnDownloadActive(totalSize, useSize, appName, filePath);
    }

    public void callNativeOnDownloadFailed(long totalSize, long useSize, String appName, String filePath) {
        if (mMCustomNativeAd != null)
            mMCustomNativeAd.callNativeOnDownloadFailed(totalSize, useSize, appName, filePath);
    }

    public void callNativeOnDownloadPaused(long totalSize, long useSize, String appName, String filePath) {
        if (mMCustomNativeAd != null)
            mMCustomNativeAd.callNativeOnDownloadPaused(totalSize, useSize, appName, filePath);
    }

    public void callNativeOnDownloadFinished(long totalSize, String appName, String filePath) {
        if (mMCustomNativeAd != null)
            mMCustomNativeAd.callNativeOnDownloadFinished(totalSize, appName, filePath);
    }

    /**
     * Detaches the view from its ViewGroup parent so it can be added to another container. A null
     * view or a parent that is not a ViewGroup leaves it untouched. An exception from removal is
     * printed, not rethrown.
     */
    public void removeSelfFromParent(View view) {
        if (view != null) {
            try {
                ViewParent parent = view.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) parent;
                    group.removeView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Final, so subclasses put their drawing in renderInUIThread. This method only hands that call
     * to CBThreadUtils.runOnUIThreadByThreadPool.
     */
    public final void render() {
        CBThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                renderInUIThread();
            }
        });
    }

    public abstract void renderInUIThread();

    /**
     * CBMNativeAdView.receiveBidResult calls this through CBThreadUtils.runOnUIThread and passes
     * its arguments unchanged.
     */
    public abstract void receiveBidResultInUIThread(final boolean win, final double winnerPrice, final int loseReason, final Map<String, Object> extra);

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract boolean isReadyStatus();

    public abstract boolean hasDislike();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getActionText();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract int getImageWidth();

    public abstract int getImageHeight();

    public abstract List<String> getImageList();

    public abstract double getECPM();

    public abstract String getLGCustomRitId();

    public abstract Map<String, Object> getMediaExtraInfo();

    public abstract double getStarRating();

    public abstract String getSource();

    public abstract String getPackageName();

    public abstract GMNativeAdAppInfo getNativeAdAppInfo();

    public abstract int getInteractionType();

    /**
     * CBMNativeAdView copies the returned value into setAdImageMode. A null return becomes -1
     * there.
     */
    public abstract AdImageMode getAdImageMode();

    /**
     * value is the integer handed to setAdImageMode. UNKNOWN carries -1.
     */
    public enum AdImageMode {
        IMAGE_MODE_LARGE_IMG(3),
        IMAGE_MODE_SMALL_IMG(2),
        IMAGE_MODE_GROUP_IMG(4),
        IMAGE_MODE_VERTICAL_IMG(16),
        IMAGE_MODE_VIDEO(5),
        IMAGE_MODE_VIDEO_VERTICAL(15),
        IMAGE_MODE_UNKNOWN(-1);
        public int value;

        AdImageMode(int value) {
            this.value = value;
        }
    }

    public static enum InteractionType {
        INTERACTION_TYPE_BROWSER(2),
        INTERACTION_TYPE_LANDING_PAGE(3),// lp落地页
        INTERACTION_TYPE_DOWNLOAD(4),// 下载；
        INTERACTION_TYPE_DIAL(5),// 打电话
        INTERACTION_TYPE_UNKNOWN(-1);// 其他

        public int value;

        InteractionType(int value) {
            this.value = value;
        }
    }
}

/*
 * Abstract base for an express native ad that relays its events to a bound GMCustomNativeAd in the
 * same way as CBLGNativeAdView, but with fewer members. It has no material getters, no download
 * callbacks, and it returns an InteractionType enum instead of an int. bind must run before events
 * are forwarded, and until then every call* method is a no-op. render hands renderInUIThread to
 * CBThreadUtils, and subclasses provide the view, readiness, dislike support, bid handling and
 * metadata.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

public abstract class CBLGNativeExpressAdView {

    /**
     * Set only by bind. Each forwarding method checks it for null first.
     */
    public GMCustomNativeAd mMCustomNativeAd;

    public final void bind(GMCustomNativeAd adView) {
        mMCustomNativeAd = adView;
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

    public final void callNativeAdDislikeOnSelect(int position, String value) {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeDislikeSelected(position, value);
        }
    }

    /**
     * Passes the message to nativeDislikeClick on the bound ad. CBLGNativeAdView has no
     * counterpart.
     */
    public final void callNativeAdDislikeClick(String msg) {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.nativeDislikeClick(msg);
        }
    }

    /**
     * Only reports the video start. Unlike the CBLGNativeAdView version, it does not resume an app
     * download.
     */
    public final void callNativeVideoStart() {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeVideoStart();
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

    /**
     * The lifecycle hooks here are empty, and subclasses override the ones they need.
     */
    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    /**
     * Final, so drawing goes in renderInUIThread. This method only hands that call to
     * CBThreadUtils.runOnUIThreadByThreadPool.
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

    public abstract void receiveBidResultInUIThread(final boolean win, final double winnerPrice, final int loseReason, final Map<String, Object> extra);

    public abstract boolean isReadyStatus();

    public abstract boolean hasDislike();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract double getECPM();

    public abstract String getLGCustomRitId();

    public abstract InteractionType getInteractionType();

    public abstract AdImageMode getAdImageMode();

    /**
     * Holds the same codes as CBLGNativeAdView.AdImageMode. CBMNativeAdView takes this enum's
     * UNKNOWN value (-1) as its fallback image mode.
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

    public enum InteractionType {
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

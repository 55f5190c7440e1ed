/*
 * Loads one draw ad from the TTAdSdk library and hands it to the host wrapped as FFDrawVideoAd.
 * loadAd checks the library's init, builds an AdSlot and asks for one ad. LoadListener wraps the
 * first result in CsjVideoAd and reports loaded. CsjVideoAd forwards each call to the library's ad
 * and wraps the host's listeners, so clicks and exposures are recorded on this item before the
 * host is told. The wrappers reach the item through csjVideoAd.loadListener.feedAd.
 */
package com.dordevel.ffadsdk.AdViews.DrawVideo.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoAd;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoItem;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoLoadListener;
import com.dordevel.ffadsdk.AdViews.ffcsj.FFCsjConfig;
import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;

import java.util.List;

import unnamed.AdData;
import unnamed.AdErrorInfo;

/**
 * Draw ad from CSJ: the network's ad and view, wrapped as FFDrawVideoAd (CsjVideoAd).
 */
public class FFDrawFeedCsjAd extends FFDrawVideoItem {

    public FFDrawFeedCsjAd(Context context, int adIndex, String appId, String adId, AdData adData,
                           FFDrawVideoLoadListener listener) {
        super(context, adIndex, appId, adId, adData, listener);
    }

    @Override
    protected void loadAd() {
        super.loadAd();
        // When the library is not initialised, init is started with the app id from the server's
        // answer. This request does not wait for it and fails at once with 10006.
        if (!FFCsjConfig.isInit()) {
            FFCsjConfig.init(context, adData.getSdkInfo().getAppId());
            adError(new AdErrorInfo(10006, sdkSn, 0, "init not ready"));
            return;
        }
        // Asks for exactly one ad with an accepted image size of 1080 by 1920, a portrait
        // full-screen shape. The code id is the network's slot id from the server's answer.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.getSdkInfo().getPosId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build();
        // A new native loader is made for each load; the answer arrives later on LoadListener.
        TTAdSdk.getAdManager().createAdNative(context).loadDrawFeedAd(adSlot, new LoadListener(this));
    }

    /**
     * CSJ's answer to FFDrawFeedCsjAd's load: the first ad, wrapped, goes to the host.
     */
    static class LoadListener implements TTAdNative.DrawFeedAdListener {
        /**
         * The item this answer belongs to; its adError, videoAd and callAdLoaded are used below.
         */
        final FFDrawFeedCsjAd feedAd;

        LoadListener(FFDrawFeedCsjAd feedAd) {
            this.feedAd = feedAd;
        }

        @Override
        public void onError(int code, String message) {
            // The network's own code and message are kept in the error, together with sdkSn.
            feedAd.adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, feedAd.sdkSn, code, message));
        }

        @Override
        public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
            // A null or empty list is reported as an API error with code 0, so callAdLoaded is not
            // reached.
            if (ads == null || ads.isEmpty()) {
                feedAd.adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, feedAd.sdkSn, 0, "返回广告列表为空"));
                return;
            }
            // Only the first ad is used, matching setAdCount(1). videoAd must be set before
            // callAdLoaded, because that call hands videoAd to the host.
            feedAd.videoAd = new CsjVideoAd(this, ads.get(0));
            feedAd.callAdLoaded();
        }
    }

    /**
     * Adapts a TTDrawFeedAd to FFDrawVideoAd. Every method delegates to ttAd, so null and unset
     * values behave as TTDrawFeedAd does.
     */
    static class CsjVideoAd extends FFDrawVideoAd {
        /**
         * Kept to reach the item, through loadListener.feedAd, when clicks and exposures are
         * recorded.
         */
        final LoadListener loadListener;
        /**
         * The library's ad that every method below delegates to.
         */
        final TTDrawFeedAd ttAd;

        CsjVideoAd(LoadListener loadListener, TTDrawFeedAd ttAd) {
            this.loadListener = loadListener;
            this.ttAd = ttAd;
        }

        public void setCanInterruptVideoPlay(boolean canIterruptVideoPlay) {
            this.ttAd.setCanInterruptVideoPlay(canIterruptVideoPlay);
        }

        public void setPauseIcon(Bitmap bitmap, int iconSize) {
            this.ttAd.setPauseIcon(bitmap, iconSize);
        }

        public void setDrawVideoListener(FFDrawVideoAd.FFDrawVideoListener listener) {
            // A new wrapper is made on each call and replaces any earlier one on ttAd.
            VideoListener ffDrawVideoListener = new VideoListener(this, listener);
            this.ttAd.setDrawVideoListener(ffDrawVideoListener);
        }

        public void registerViewForInteraction(ViewGroup viewGroup, List<View> clickViews, List<View> creativeViews, FFDrawVideoAd.FFAdInteractionListener listener) {
            // The wrapper records adClick and adExposure before the caller's listener is told; the
            // view lists pass through unchanged.
            InteractionListener interactionListener = new InteractionListener(this, listener);
            this.ttAd.registerViewForInteraction(viewGroup, clickViews, creativeViews, interactionListener);
        }

        public View getAdView() {
            return this.ttAd.getAdView();
        }

        public Bitmap getAdLogo() {
            return this.ttAd.getAdLogo();
        }

        public String getTitle() {
            return this.ttAd.getTitle();
        }

        public String getDescription() {
            return this.ttAd.getDescription();
        }

        public String getButtonText() {
            return this.ttAd.getButtonText();
        }
    }

    static class VideoListener implements TTDrawFeedAd.DrawVideoListener {
        final CsjVideoAd csjVideoAd;
        final FFDrawVideoAd.FFDrawVideoListener ffDrawVideoListener;

        VideoListener(CsjVideoAd csjVideoAd, FFDrawVideoAd.FFDrawVideoListener ffDrawVideoListener) {
            this.csjVideoAd = csjVideoAd;
            this.ffDrawVideoListener = ffDrawVideoListener;
        }

        public void onClickRetry() {
            // Forwards straight to the caller's listener with no null check; a null listener throws
            // NullPointerException when a callback fires.
            this.ffDrawVideoListener.onClickRetry();
        }

        public void onClick() {
            this.ffDrawVideoListener.onClick();
        }
    }

    /**
     * Wraps the host's interaction listener for the library, so each event is recorded on the item
     * before the host's callback runs.
     */
    static class InteractionListener implements TTNativeAd.AdInteractionListener {
        final CsjVideoAd csjVideoAd;
        final FFDrawVideoAd.FFAdInteractionListener listener;

        InteractionListener(CsjVideoAd csjVideoAd, FFDrawVideoAd.FFAdInteractionListener listener) {
            this.csjVideoAd = csjVideoAd;
            this.listener = listener;
        }

        public void onAdClicked(View view, TTNativeAd ad) {
            // adClick runs first; any exception from the caller's listener, including a null listener,
            // is swallowed so it never reaches TTNativeAd.
            this.csjVideoAd.loadListener.feedAd.adClick();

            try {
                // The host receives feedAd.videoAd, the wrapper, rather than the TTNativeAd
                // argument the library passed in.
                this.listener.onAdClicked(view, this.csjVideoAd.loadListener.feedAd.videoAd);
            } catch (Exception e) {
            }

        }

        public void onAdCreativeClick(View view, TTNativeAd ad) {
            // A creative click is counted through adClick just like a plain click; only the host
            // callback differs.
            this.csjVideoAd.loadListener.feedAd.adClick();

            try {
                this.listener.onAdCreativeClick(view, this.csjVideoAd.loadListener.feedAd.videoAd);
            } catch (Exception e) {
            }

        }

        public void onAdShow(TTNativeAd ad) {
            // Exposure is recorded even if the caller's listener fails.
            this.csjVideoAd.loadListener.feedAd.adExposure();

            try {
                this.listener.onAdShow(this.csjVideoAd.loadListener.feedAd.videoAd);
            } catch (Exception e) {
            }

        }
    }
}

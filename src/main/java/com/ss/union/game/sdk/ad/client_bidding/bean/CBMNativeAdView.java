/*
 * Adapts a CBLGNativeAdView to GMCustomNativeAd. The constructor copies the wrapped view's content
 * into the superclass setters once, so later changes in the wrapped view are not reflected.
 * Download, lifecycle and view-registration calls run the superclass implementation first and then
 * forward to the wrapped view. Bid results are logged and then passed to the wrapped view on the
 * UI thread. A null wrapped view leaves every field unset and turns each forwarding step into a
 * no-op.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.List;
import java.util.Map;

import unnamed.CBAdLog;

public class CBMNativeAdView extends GMCustomNativeAd {
    public CBLGNativeAdView mNativeAdView;
    public String customLGId;

    /**
     * ritId is stored as customLGId, which log passes to CBAdLog with every message.
     */
    public CBMNativeAdView(CBLGNativeAdView adView, String ritId) {
        this.mNativeAdView = adView;
        this.customLGId = ritId;
        // Returning here skips every setter, so the superclass keeps its defaults.
        if (mNativeAdView == null) {
            log("create instance fail , adView is null");
            return;
        }
        CBLGNativeAdView.AdImageMode adImageMode = adView.getAdImageMode();
        // A null mode from the wrapped view falls back to -1.
        if (adImageMode != null) {
            setAdImageMode(adImageMode.value);
        } else {
            setAdImageMode(CBLGNativeExpressAdView.AdImageMode.IMAGE_MODE_UNKNOWN.value);
        }
        setNativeAdAppInfo(adView.getNativeAdAppInfo());
        setTitle(adView.getTitle());
        setDescription(adView.getDescription());
        setActionText(adView.getActionText());
        setIconUrl(adView.getIconUrl());
        setImageUrl(adView.getImageUrl());
        setImageWidth(adView.getImageWidth());
        setImageHeight(adView.getImageHeight());
        setImageList(adView.getImageList());
        setStarRating(adView.getStarRating());
        setSource(adView.getSource());
        setMediaExtraInfo(adView.getMediaExtraInfo());
        // getInteractionType already returns an int, so it is passed through without conversion.
        setInteractionType(adView.getInteractionType());
    }

    private void log(String s) {
        CBAdLog.info("CBMNativeAdView", customLGId, s);
    }

    @Nullable
    @Override
    public View getExpressView() {
        return super.getExpressView();
    }

    @Override
    public boolean hasDislike() {
        return super.hasDislike();
    }

    @Override
    public int getDownloadStatus() {
        // Reports -1 when nothing is wrapped, matching the CBLGNativeAdView default.
        if (mNativeAdView != null) {
            return mNativeAdView.getDownloadStatus();
        }
        return -1;
    }

    @Override
    public void registerViewForInteraction(ViewGroup viewGroup, @Nullable List<View> mutableViews, @Nullable List<View> clickViews, @Nullable GMViewBinder viewBinder) {
        // The superclass registers the views first, and then the wrapped view gets the same
        // arguments.
        super.registerViewForInteraction(viewGroup, mutableViews, clickViews, viewBinder);

        if (mNativeAdView != null)
            mNativeAdView.registerViewForInteraction(viewGroup, mutableViews, clickViews, viewBinder);
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void resumeAppDownload() {
        // Same order as the other forwarders: the superclass first, then the wrapped view if
        // present.
        super.resumeAppDownload();

        if (mNativeAdView != null)
            mNativeAdView.resumeAppDownload();
    }

    @Override
    public void pauseAppDownload() {
        super.pauseAppDownload();

        if (mNativeAdView != null)
            mNativeAdView.pauseAppDownload();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mNativeAdView != null)
            mNativeAdView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mNativeAdView != null)
            mNativeAdView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mNativeAdView != null)
            mNativeAdView.onDestroy();
    }

    @Override
    public void receiveBidResult(final boolean win, final double winnerPrice, final int loseReason, final Map<String, Object> extra) {
        // Calls the superclass and logs on the calling thread, then moves to the UI thread. The
        // null check runs inside the Runnable, at the moment it executes.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        log("receiveBidResult win = " + win + " winnerPrice = " + winnerPrice + " loseReason = " + loseReason + " extra = " + extra);
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeAdView != null) {
                    mNativeAdView.receiveBidResultInUIThread(win, winnerPrice, loseReason, extra);
                }
            }
        });
    }

    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        return super.isReadyStatus();
    }
}

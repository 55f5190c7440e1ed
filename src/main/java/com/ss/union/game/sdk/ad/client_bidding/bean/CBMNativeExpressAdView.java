/*
 * Wraps a bidding network's express ad view as a custom native ad of the mediation SDK. The
 * constructor copies image mode, interaction type, title and description into the base ad, using
 * the UNKNOWN values where the network returns null. Each later call is forwarded to the wrapped
 * view and becomes a no-op, a null, false or a not-ready result while that view is null. Bidding
 * results reach the view on the UI thread.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

import android.view.View;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

import unnamed.CBAdLog;

/**
 * An express ad of a bidding network as the mediation SDK sees it; calls go through to the
 * network's view.
 */
public class CBMNativeExpressAdView extends GMCustomNativeAd {
    public CBLGNativeExpressAdView mNativeExpressAdView;
    public String customLGId;

    public CBMNativeExpressAdView(CBLGNativeExpressAdView adView, String ritId) {
        this.mNativeExpressAdView = adView;
        this.customLGId = ritId;
        // A null view leaves the base ad's fields unset, but the object is still built, so every
        // method below checks for null.
        if (adView == null) {
            CBAdLog.info("CBMNativeExpressAdView", ritId, "create instance fail , adView is null");
            return;
        }
        CBLGNativeExpressAdView.AdImageMode adImageMode = adView.getAdImageMode();
        setAdImageMode(adImageMode != null ? adImageMode.value : CBLGNativeExpressAdView.AdImageMode.IMAGE_MODE_UNKNOWN.value);
        CBLGNativeExpressAdView.InteractionType interactionType = adView.getInteractionType();
        setInteractionType(interactionType != null ? interactionType.value : CBLGNativeExpressAdView.InteractionType.INTERACTION_TYPE_UNKNOWN.value);
        setTitle(adView.getTitle());
        setDescription(adView.getDescription());
    }

    @Override
    public View getExpressView() {
        return mNativeExpressAdView != null ? mNativeExpressAdView.getExpressView() : null;
    }

    @Override
    public boolean hasDislike() {
        return mNativeExpressAdView != null && mNativeExpressAdView.hasDislike();
    }

    @Override
    public void render() {
        if (mNativeExpressAdView != null) {
            mNativeExpressAdView.render();
        }
    }

    @Override
    public void onResume() {
        if (mNativeExpressAdView != null) mNativeExpressAdView.onResume();
    }

    @Override
    public void onPause() {
        if (mNativeExpressAdView != null) mNativeExpressAdView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNativeExpressAdView != null) mNativeExpressAdView.onDestroy();
    }

    @Override
    public void receiveBidResult(final boolean win, final double winnerPrice, final int loseReason, final Map<String, Object> extra) {
        // The base class records the result on the calling thread. CBThreadUtils hands it to the
        // network view at once when already on the UI thread, and posts it otherwise.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeExpressAdView != null) {
                    mNativeExpressAdView.receiveBidResultInUIThread(win, winnerPrice, loseReason, extra);
                }
            }
        });
    }

    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        // Ready only when the view exists and reports ready; every other case maps to
        // AD_IS_NOT_READY.
        return mNativeExpressAdView != null && mNativeExpressAdView.isReadyStatus()
                ? GMAdConstant.AdIsReadyStatus.AD_IS_READY : GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }
}

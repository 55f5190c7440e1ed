package com.dordevel.ffadsdk.AdViews.DrawVideo.ad;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoAd;

import java.util.List;

/**
 * Adapts a TTDrawFeedAd to FFDrawVideoAd. Every method delegates to val$ttAd, so null and unset
 * values behave as TTDrawFeedAd does.
 */
class FFDrawFeedCsjAd$1$1 extends FFDrawVideoAd {
    final /* synthetic */ FFDrawFeedCsjAd$1 this$1;
    final /* synthetic */ TTDrawFeedAd val$ttAd;

    FFDrawFeedCsjAd$1$1(FFDrawFeedCsjAd$1 this$1, TTDrawFeedAd ttAd) {
        this.this$1 = this$1;
        this.val$ttAd = ttAd;
    }

    public void setCanInterruptVideoPlay(boolean canIterruptVideoPlay) {
        this.val$ttAd.setCanInterruptVideoPlay(canIterruptVideoPlay);
    }

    public void setPauseIcon(Bitmap bitmap, int iconSize) {
        this.val$ttAd.setPauseIcon(bitmap, iconSize);
    }

    public void setDrawVideoListener(FFDrawVideoAd.FFDrawVideoListener listener) {
        // A new wrapper is made on each call and replaces any earlier one on val$ttAd.
        FFDrawFeedCsjAd$1$1$1 ffDrawVideoListener = new FFDrawFeedCsjAd$1$1$1(this, listener);
        this.val$ttAd.setDrawVideoListener(ffDrawVideoListener);
    }

    public void registerViewForInteraction(ViewGroup viewGroup, List<View> clickViews, List<View> creativeViews, FFDrawVideoAd.FFAdInteractionListener listener) {
        // The wrapper records adClick and adExposure before the caller's listener is told; the
        // view lists pass through unchanged.
        FFDrawFeedCsjAd$1$1$2 interactionListener = new FFDrawFeedCsjAd$1$1$2(this, listener);
        this.val$ttAd.registerViewForInteraction(viewGroup, clickViews, creativeViews, interactionListener);
    }

    public View getAdView() {
        return this.val$ttAd.getAdView();
    }

    public Bitmap getAdLogo() {
        return this.val$ttAd.getAdLogo();
    }

    public String getTitle() {
        return this.val$ttAd.getTitle();
    }

    public String getDescription() {
        return this.val$ttAd.getDescription();
    }

    public String getButtonText() {
        return this.val$ttAd.getButtonText();
    }
}

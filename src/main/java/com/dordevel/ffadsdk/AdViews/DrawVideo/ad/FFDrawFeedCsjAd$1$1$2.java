package com.dordevel.ffadsdk.AdViews.DrawVideo.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoAd;

class FFDrawFeedCsjAd$1$1$2 implements TTNativeAd.AdInteractionListener {
    final /* synthetic */ FFDrawFeedCsjAd$1$1 this$2;
    final /* synthetic */ FFDrawVideoAd.FFAdInteractionListener val$listener;

    FFDrawFeedCsjAd$1$1$2(FFDrawFeedCsjAd$1$1 this$2, FFDrawVideoAd.FFAdInteractionListener listener) {
        this.this$2 = this$2;
        this.val$listener = listener;
    }

    public void onAdClicked(View view, TTNativeAd ad) {
        // adClick runs first; any exception from the caller's listener, including a null listener,
        // is swallowed so it never reaches TTNativeAd.
        this.this$2.this$1.this$0.adClick();

        try {
            this.val$listener.onAdClicked(view, this.this$2.this$1.this$0.videoAd);
        } catch (Exception e) {
        }

    }

    public void onAdCreativeClick(View view, TTNativeAd ad) {
        this.this$2.this$1.this$0.adClick();

        try {
            this.val$listener.onAdCreativeClick(view, this.this$2.this$1.this$0.videoAd);
        } catch (Exception e) {
        }

    }

    public void onAdShow(TTNativeAd ad) {
        // Exposure is recorded even if the caller's listener fails.
        this.this$2.this$1.this$0.adExposure();

        try {
            this.val$listener.onAdShow(this.this$2.this$1.this$0.videoAd);
        } catch (Exception e) {
        }

    }
}

package com.dordevel.ffadsdk.AdViews.DrawVideo.ad;

import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoAd;
import com.dordevel.ffadsdk.FFCore.layout.FFAdView;

class FFDrawFeedBrandAd$1$3 implements FFAdView.AdShowListener {
    final /* synthetic */ FFDrawFeedBrandAd$1 this$1;
    final /* synthetic */ FFDrawVideoAd.FFAdInteractionListener val$listener;

    FFDrawFeedBrandAd$1$3(FFDrawFeedBrandAd$1 this$1, FFDrawVideoAd.FFAdInteractionListener listener) {
        this.this$1 = this$1;
        this.val$listener = listener;
    }

    public void adShow() {
        // Exposure is recorded through adExposure even when no listener was passed; adClose does
        // nothing.
        this.this$1.this$0.adExposure();
        if (this.val$listener != null) {
            this.val$listener.onAdShow(this.this$1.this$0.videoAd);
        }
    }

    public void adClose() {
    }
}

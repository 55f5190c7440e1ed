package com.dordevel.ffadsdk.AdViews.DrawVideo.ad;

import android.view.View;

import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoAd;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

class FFDrawFeedBrandAd$1$2 implements View.OnClickListener {
    final /* synthetic */ FFDrawFeedBrandAd$1 this$1;
    final /* synthetic */ FFDrawVideoAd.FFAdInteractionListener val$listener;

    FFDrawFeedBrandAd$1$2(FFDrawFeedBrandAd$1 this$1, FFDrawVideoAd.FFAdInteractionListener listener) {
        this.this$1 = this$1;
        this.val$listener = listener;
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Counted through adClick like a plain click; only the caller callback differs,
        // onAdCreativeClick instead of onAdClicked.
        this.this$1.this$0.adClick();
        if (this.val$listener != null) {
            this.val$listener.onAdCreativeClick(v, this.this$1.this$0.videoAd);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}

package com.dordevel.ffadsdk.AdViews.DrawVideo.ad;

import android.view.View;

import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoAd;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * One listener instance is shared by every view in clickViews; a null listener still records the
 * click.
 */
class FFDrawFeedBrandAd$1$1 implements View.OnClickListener {
    final /* synthetic */ FFDrawFeedBrandAd$1 this$1;
    final /* synthetic */ FFDrawVideoAd.FFAdInteractionListener val$listener;

    FFDrawFeedBrandAd$1$1(FFDrawFeedBrandAd$1 this$1, FFDrawVideoAd.FFAdInteractionListener listener) {
        this.this$1 = this$1;
        this.val$listener = listener;
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // adClick runs before the caller is told, so the click is counted even with no listener.
        this.this$1.this$0.adClick();
        if (this.val$listener != null) {
            this.val$listener.onAdClicked(v, this.this$1.this$0.videoAd);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}

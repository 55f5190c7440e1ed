package com.dordevel.ffadsdk.AdViews.DrawVideo.ad;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoAd;

class FFDrawFeedCsjAd$1$1$1 implements TTDrawFeedAd.DrawVideoListener {
    final /* synthetic */ FFDrawFeedCsjAd$1$1 this$2;
    final /* synthetic */ FFDrawVideoAd.FFDrawVideoListener val$ffDrawVideoListener;

    FFDrawFeedCsjAd$1$1$1(FFDrawFeedCsjAd$1$1 this$2, FFDrawVideoAd.FFDrawVideoListener ffDrawVideoListener) {
        this.this$2 = this$2;
        this.val$ffDrawVideoListener = ffDrawVideoListener;
    }

    public void onClickRetry() {
        // Forwards straight to the caller's listener with no null check; a null listener throws
        // NullPointerException when a callback fires.
        this.val$ffDrawVideoListener.onClickRetry();
    }

    public void onClick() {
        this.val$ffDrawVideoListener.onClick();
    }
}

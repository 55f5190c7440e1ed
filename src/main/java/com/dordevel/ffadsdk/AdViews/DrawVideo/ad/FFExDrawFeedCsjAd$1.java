package com.dordevel.ffadsdk.AdViews.DrawVideo.ad;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.List;

import unnamed.AdErrorInfo;

/**
 * CSJ's answer to FFExDrawFeedCsjAd's load: the first ad, wrapped, goes to the host.
 */
class FFExDrawFeedCsjAd$1 implements TTAdNative.DrawFeedAdListener {
    final FFExDrawFeedCsjAd this$0;

    FFExDrawFeedCsjAd$1(FFExDrawFeedCsjAd this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onError(int code, String message) {
        this$0.adError(new AdErrorInfo(10007, this$0.sdkSn, code, message));
    }

    @Override
    public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
        if (ads == null || ads.isEmpty()) {
            this$0.adError(new AdErrorInfo(10007, this$0.sdkSn, 0, "返回广告列表为空"));
            return;
        }
        this$0.videoAd = new FFExDrawFeedCsjAd$1$1(this, ads.get(0));
        this$0.callAdLoaded();
    }
}

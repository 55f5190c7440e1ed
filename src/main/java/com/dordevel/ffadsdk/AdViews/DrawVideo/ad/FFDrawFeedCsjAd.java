package com.dordevel.ffadsdk.AdViews.DrawVideo.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoItem;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoLoadListener;
import com.dordevel.ffadsdk.AdViews.ffcsj.FFCsjConfig;

import unnamed.AdData;
import unnamed.AdErrorInfo;

/**
 * Draw ad from CSJ: the network's ad and view, wrapped as FFDrawVideoAd (FFDrawFeedCsjAd$1$1).
 */
public class FFDrawFeedCsjAd extends FFDrawVideoItem {

    public FFDrawFeedCsjAd(Context context, int adIndex, String appId, String adId, AdData adData,
                           FFDrawVideoLoadListener listener) {
        super(context, adIndex, appId, adId, adData, listener);
    }

    @Override
    protected void loadAd() {
        super.loadAd();
        if (!FFCsjConfig.isInit()) {
            FFCsjConfig.init(context, adData.getSdkInfo().getAppId());
            adError(new AdErrorInfo(10006, sdkSn, 0, "init not ready"));
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.getSdkInfo().getPosId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadDrawFeedAd(adSlot, new FFDrawFeedCsjAd$1(this));
    }
}

/*
 * Adds nothing to FFBannerBrandAd: the constructor and loadAd only forward to the parent, so it
 * loads and behaves exactly like the brand banner.
 */
package com.dordevel.ffadsdk.AdViews.Banner.ad;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.Banner.FFBannerListener;

import unnamed.AdData;

public class FFBannerDspAd extends FFBannerBrandAd {
    public FFBannerDspAd(Context context, int adPosi, String sdkId, String codeId, AdData adData, FFBannerListener listener) {
        super(context, adPosi, sdkId, codeId, adData, listener);
    }

    @Override
    protected void loadAd() {
        super.loadAd();
    }
}

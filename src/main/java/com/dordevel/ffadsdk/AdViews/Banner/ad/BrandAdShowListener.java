/*
 * Reports a shown brand banner twice, first to the listener through callAdExposure and then
 * through adExposure; a close event is ignored.
 */
package com.dordevel.ffadsdk.AdViews.Banner.ad;

import com.dordevel.ffadsdk.FFCore.layout.FFAdView;

class BrandAdShowListener implements FFAdView.AdShowListener {
    final FFBannerBrandAd brandAd;

    BrandAdShowListener(FFBannerBrandAd brandAd){
        this.brandAd= brandAd;
    }

    @Override
    public void adShow() {
        //展示回调
        brandAd.callAdExposure();
        brandAd.adExposure();
    }

    @Override
    public void adClose() {
    }
}

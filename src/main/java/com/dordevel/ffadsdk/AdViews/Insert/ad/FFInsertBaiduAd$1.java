package com.dordevel.ffadsdk.AdViews.Insert.ad;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;

/**
 * The Baidu interstitial's listener of FFInsertBaiduAd: hands each of its answers to the ad.
 */
class FFInsertBaiduAd$1 implements InterstitialAdListener {
    private final FFInsertBaiduAd ad;

    FFInsertBaiduAd$1(FFInsertBaiduAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAdReady() {
        ad.callAdLoaded();
    }

    @Override
    public void onAdPresent() {
        ad.callAdShow();
    }

    @Override
    public void onAdClick(InterstitialAd interstitialAd) {
        ad.callAdClick();
    }

    @Override
    public void onAdDismissed() {
        ad.callAdClose();
    }

    @Override
    public void onAdFailed(String reason) {
        ad.callAdFailed(reason);
    }
}

// Stand-in for the Baidu ad network SDK (com.baidu.mobads): the place of an H5 feed ad.
package com.baidu.mobads.sdk.api;

public class BaiduNativeAdPlacement {
    private String apId;
    private BaiduNativeH5AdView adView;

    public void setApId(String apId) {
        this.apId = apId;
    }

    public String getApId() {
        return apId;
    }

    public void setAdView(BaiduNativeH5AdView adView) {
        this.adView = adView;
    }

    public BaiduNativeH5AdView getAdView() {
        return adView;
    }
}

package com.dordevel.ffadsdk.AdViews.DrawVideo;

/**
 * What the host hears of its draw ad request.
 */
public interface FFDrawVideoLoadListener {
    void onDrawVideoLoaded(FFDrawVideoAd ad);

    void onDrawVideoFailed(String msg);
}

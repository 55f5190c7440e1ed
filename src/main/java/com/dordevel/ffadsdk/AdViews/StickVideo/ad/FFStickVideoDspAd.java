/*
 * A stick-video ad that adds nothing to FFStickVideoBrandAd; it passes every constructor argument
 * unchanged, so loading, rendering and cleanup all come from the brand ad.
 */
package com.dordevel.ffadsdk.AdViews.StickVideo.ad;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.StickVideo.FFStickVideoListener;

import unnamed.AdData;

public class FFStickVideoDspAd extends FFStickVideoBrandAd {
    public FFStickVideoDspAd(Context context, int autoDismiss, String appid, String posid, AdData data, FFStickVideoListener adListener) {
        super(context, autoDismiss, appid, posid, data, adListener);

    }
}

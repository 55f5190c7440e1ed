// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd extends GMBaseAd {
    private View bannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotBanner slot, final GMBannerAdLoadCallback callback) {
        final AdError error = checkLoad(slot);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onAdFailedToLoad(error);
                } else {
                    loaded = true;
                    callback.onAdLoaded();
                }
            }
        });
    }

    /** A plain view naming the ad unit stands for the network's creative. */
    public View getBannerView() {
        if (!isReady() || activity == null) {
            return null;
        }
        if (bannerView == null) {
            TextView text = new TextView(activity);
            text.setText("Ad " + adUnitId);
            bannerView = text;
        }
        return bannerView;
    }
}

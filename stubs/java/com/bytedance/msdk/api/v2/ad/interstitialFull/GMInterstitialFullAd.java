// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends GMBaseAd {
    private boolean shown;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotInterstitialFull slot, final GMInterstitialFullAdLoadCallback callback) {
        final AdError error = checkLoad(slot);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onInterstitialFullLoadFail(error);
                    return;
                }
                loaded = true;
                callback.onInterstitialFullAdLoad();
                callback.onInterstitialFullCached();
            }
        });
    }

    public boolean showAd(Activity activity) {
        if (!isReady() || shown || activity == null) {
            return false;
        }
        shown = true;
        return true;
    }
}

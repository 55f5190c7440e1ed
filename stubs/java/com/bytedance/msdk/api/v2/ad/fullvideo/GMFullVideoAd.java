// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public class GMFullVideoAd extends GMBaseAd {
    private boolean shown;

    public GMFullVideoAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotFullVideo slot, final GMFullVideoAdLoadCallback callback) {
        final AdError error = checkLoad(slot);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFullVideoLoadFail(error);
                    return;
                }
                loaded = true;
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }
        });
    }

    /** An ad shows once; false when it is not ready or was shown already. */
    public boolean showFullAd(Activity activity) {
        if (!isReady() || shown || activity == null) {
            return false;
        }
        shown = true;
        return true;
    }
}

// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.Map;

/**
 * Showing plays the whole video at once: show, complete, the reward check with the slot's reward
 * and close reach the listener in that order.
 */
public class GMRewardAd extends GMBaseAd {
    private GMRewardedAdListener listener;
    private boolean shown;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotRewardVideo slot, final GMRewardedAdLoadCallback callback) {
        final AdError error = checkLoad(slot);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onRewardVideoLoadFail(error);
                    return;
                }
                loaded = true;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        if (listener == null) {
            return;
        }
        if (!isReady() || shown || activity == null) {
            listener.onRewardedAdShowFail(AdError.ERROR_CODE_NO_AD, "ad not ready");
            return;
        }
        shown = true;
        listener.onRewardedAdShow();
        listener.onVideoComplete();
        Map<String, Object> extra = new HashMap<String, Object>(slot.customData);
        listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName, extra);
        listener.onRewardedAdClosed();
    }
}

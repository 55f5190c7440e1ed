// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/** A splash slot with neither a code id nor a fallback network slot times out, as the SDK does. */
public class GMSplashAd extends GMBaseAd {
    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotSplash slot, GMNetworkRequestInfo requestInfo, final GMSplashAdLoadCallback callback) {
        final AdError error = checkLoad(slot);
        final boolean fallback = requestInfo != null && !TextUtils.isEmpty(requestInfo.getAdNetworkSlotId());
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null || (error.code == AdError.ERROR_CODE_NO_AD && fallback)) {
                    loaded = true;
                    callback.onSplashAdLoadSuccess();
                } else if (error.code == AdError.ERROR_CODE_NO_AD) {
                    callback.onAdLoadTimeout();
                } else {
                    callback.onSplashAdLoadFail(error);
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (!isReady() || container == null) {
            return;
        }
        TextView text = new TextView(container.getContext());
        text.setText("Splash " + adUnitId);
        container.removeAllViews();
        container.addView(text);
    }
}

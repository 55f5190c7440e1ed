// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;

/**
 * Shared by the stand-in's ad types: a load succeeds once the SDK is initialised and the ad unit
 * id is set, and every result is delivered on the main thread, as the mediation SDK does.
 */
public class GMBaseAd {
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Activity activity;
    protected final String adUnitId;
    protected GMAdSlotBase slot;
    protected boolean loaded;
    protected boolean destroyed;

    public GMBaseAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /** Null when the request can be served, else the error the SDK gives. */
    protected AdError checkLoad(GMAdSlotBase slot) {
        this.slot = slot;
        if (!GMMediationAdSdk.configLoadSuccess()) {
            return new AdError(AdError.ERROR_CODE_NOT_INIT, "sdk not init");
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return new AdError(AdError.ERROR_CODE_NO_AD, "ad unit id is empty");
        }
        return null;
    }

    protected void post(Runnable r) {
        mainHandler.post(r);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isReady() {
        return loaded && !destroyed;
    }

    public void destroy() {
        destroyed = true;
        activity = null;
    }
}

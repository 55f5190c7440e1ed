// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

public interface GMNativeAdListener {
    void onAdClick();

    void onAdShow();

    void onRenderSuccess(float width, float height);

    void onRenderFail(View view, String msg, int code);
}

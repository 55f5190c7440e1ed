package com.dordevel.ffadsdk.AdViews.FullScreenVideo.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickMgr;

/**
 * Receives the full-screen fragment's broadcasts for this ad; a click goes to the click manager
 * with its touch coordinates.
 */
class FFFullScreenBrandAd$2 extends BroadcastReceiver {
    final FFFullScreenBrandAd this$0;

    FFFullScreenBrandAd$2(FFFullScreenBrandAd outer) {
        this.this$0 = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!this$0.uuid.equals(intent.getStringExtra("uuid"))) {
            return;
        }
        if (intent.getIntExtra("callback", 0) == 2) {
            FFAdClickMgr.getInstance().click(this$0.context, this$0.clickModel, new FFFullScreenBrandAd$2$1(this,
                    intent.getFloatExtra("dx", 0), intent.getFloatExtra("dy", 0),
                    intent.getFloatExtra("ux", 0), intent.getFloatExtra("uy", 0)));
        } else {
            this$0.onCallback(intent);
        }
    }
}

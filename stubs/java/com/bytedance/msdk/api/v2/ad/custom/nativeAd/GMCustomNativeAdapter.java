// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public abstract class GMCustomNativeAdapter extends GMCustomBaseAdapter {
    private final List<GMCustomNativeAd> loadedAds = new ArrayList<>();

    public abstract void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig);

    public void callLoadSuccess(List<? extends GMCustomNativeAd> ads) {
        loadedAds.clear();
        if (ads != null) {
            loadedAds.addAll(ads);
        }
        callLoadSuccess(loadedAds.isEmpty() ? 0 : loadedAds.get(0).getBiddingPrice());
    }

    public List<GMCustomNativeAd> getLoadedAds() {
        return loadedAds;
    }
}

package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

/**
 * The native custom-network adapter the mediation SDK creates; loading is done by the
 * client-bidding native adapter, which reports back through this one.
 */
public class CBNativeAdapter extends GMCustomNativeAdapter {

    public interface ICBNativeAdapter {
        void load(Context context, GMAdSlotNative adSlotNative, GMCustomServiceConfig serviceConfig);
    }

    public ICBNativeAdapter adapter;

    @Override
    public void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig) {
        adapter = new CBNativeExpressAdapter(this);
        adapter.load(context, adSlot, serviceConfig);
    }
}

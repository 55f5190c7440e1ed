/*
 * Immutable native request for one network slot: it carries size, ad count, network name, style
 * type and the mediation SDK's own native slot.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

/** A native request to one network's slot; adStyleType 2 asks for express (self-drawn) ads. */
public class CBNativeExpressAdRequestBean {
    public final String adnRitId;
    public final int width;
    public final int height;
    public final int adCount;
    public final String adnName;
    /**
     * Only its value of 2, express ads, has a meaning stated; the bean stores any value unchecked.
     */
    public final int adStyleType;
    public final GMAdSlotNative adSlot;

    public CBNativeExpressAdRequestBean(String adnRitId, int width, int height, int adCount, String adnName,
                                        int adStyleType, GMAdSlotNative adSlot) {
        this.adnRitId = adnRitId;
        this.width = width;
        this.height = height;
        this.adCount = adCount;
        this.adnName = adnName;
        this.adStyleType = adStyleType;
        this.adSlot = adSlot;
    }
}

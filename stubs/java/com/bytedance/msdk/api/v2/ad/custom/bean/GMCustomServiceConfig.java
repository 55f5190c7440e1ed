// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2.ad.custom.bean;

/** What the mediation SDK hands a custom network adapter: the network's slot id and the ad style. */
public class GMCustomServiceConfig {
    public static final int AD_STYLE_TYPE_NATIVE = 1;
    public static final int AD_STYLE_TYPE_EXPRESS = 2;

    private final String adnNetworkSlotId;
    private final int adStyleType;

    public GMCustomServiceConfig(String adnNetworkSlotId, int adStyleType) {
        this.adnNetworkSlotId = adnNetworkSlotId;
        this.adStyleType = adStyleType;
    }

    public String getADNNetworkSlotId() {
        return adnNetworkSlotId;
    }

    public int getAdStyleType() {
        return adStyleType;
    }
}

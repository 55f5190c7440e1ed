// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2.ad.nativeAd;

/** Ids of the host layout's views that show the ad's parts. */
public class GMViewBinder {
    public final int layoutId;
    public final int titleId;
    public final int descriptionTextId;
    public final int iconImageId;
    public final int mainImageId;
    public final int callToActionId;

    public GMViewBinder(int layoutId, int titleId, int descriptionTextId, int iconImageId, int mainImageId, int callToActionId) {
        this.layoutId = layoutId;
        this.titleId = titleId;
        this.descriptionTextId = descriptionTextId;
        this.iconImageId = iconImageId;
        this.mainImageId = mainImageId;
        this.callToActionId = callToActionId;
    }
}

/*
 * Immutable splash request for one network slot: size, mute flag, load timeout and network name,
 * all fixed at construction.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

/** A splash request to one network's slot. */
public class CBSplashAdRequestBean {
    public final String adnRitId;
    public final int width;
    public final int height;
    public final boolean muted;
    /**
     * Stored as given; no unit or range check happens here.
     */
    public final int timeOut;
    public final String adnName;

    public CBSplashAdRequestBean(String adnRitId, int width, int height, boolean muted, int timeOut, String adnName) {
        this.adnRitId = adnRitId;
        this.width = width;
        this.height = height;
        this.muted = muted;
        this.timeOut = timeOut;
        this.adnName = adnName;
    }
}

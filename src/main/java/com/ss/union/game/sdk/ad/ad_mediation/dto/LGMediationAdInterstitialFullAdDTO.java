/*
 * Request settings for an interstitial full-screen ad: a 1080 by 1920 expected image, vertical
 * video play, and a user id.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdInterstitialFullAdDTO extends LGMediationAdBaseConfigAdDTO {
    /**
     * 用户id
     */
    public String userID;

    public LGMediationAdInterstitialFullAdDTO() {
        //默认竖版
        this.expectedImageSize = new ExpectedImageSize(1080, 1920);
        this.videoPlayOrientation = ORIENTATION_VERTICAL;
    }
}

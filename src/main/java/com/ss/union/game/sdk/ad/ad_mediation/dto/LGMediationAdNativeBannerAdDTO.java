/*
 * Native banner ad request settings, expecting a 640 by 100 image.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdNativeBannerAdDTO extends LGMediationAdBaseConfigAdDTO {

    public LGMediationAdNativeBannerAdDTO() {
        this.expectedImageSize = new ExpectedImageSize(640, 100);
    }
}

/*
 * Native ad request settings: a 640 by 320 expected image, one ad per request by default, and a
 * template-render flag.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdNativeAdDTO extends LGMediationAdBaseConfigAdDTO {
    /**
     * 请求广告数量
     */
    public int requestCount = 1;

    /**
     * 是否模板渲染（由广告自己绘制）
     */
    public boolean isExpress;

    public LGMediationAdNativeAdDTO() {
        this.expectedImageSize = new ExpectedImageSize(640, 320);
    }
}

/*
 * Splash ad request settings: a 1080 by 1920 expected image, a fallback network slot and a 3000 ms
 * default load timeout.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdSplashAdDTO extends LGMediationAdBaseConfigAdDTO {
    /**
     * 兜底代码位：聚合配置拉取失败时直接请求的网络代码位
     */
    public String defaultAdRitId;

    /**
     * 加载超时（毫秒）
     */
    public int timeOut = 3000;

    public LGMediationAdSplashAdDTO() {
        this.expectedImageSize = new ExpectedImageSize(1080, 1920);
    }
}

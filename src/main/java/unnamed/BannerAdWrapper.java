/*
 * Gives the game a loaded banner ad: its view comes from the wrapped ad and destroy is passed
 * straight through to it.
 */
package unnamed;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

/** A loaded banner as the game sees it. */
public class BannerAdWrapper implements LGMediationAdBannerAd {
    public final GMBannerAd ad;
    /**
     * Kept next to the ad for callers; nothing in this class reads it.
     */
    public final LGMediationAdNativeBannerAdDTO dto;

    public BannerAdWrapper(GMBannerAd ad, LGMediationAdNativeBannerAdDTO dto) {
        this.ad = ad;
        this.dto = dto;
    }

    @Override
    public View getBannerView() {
        return ad.getBannerView();
    }

    @Override
    public void destroy() {
        ad.destroy();
    }
}

/*
 * Adapts a loaded GMSplashAd to the game's LGMediationAdSplashAd type: showing and destroying go
 * straight to the wrapped ad, and the load's DTO is kept beside it as a public field.
 */
package unnamed;

import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

/** A loaded splash ad as the game sees it. */
public class SplashAdWrapper implements LGMediationAdSplashAd {
    public final GMSplashAd ad;
    public final LGMediationAdSplashAdDTO dto;

    public SplashAdWrapper(GMSplashAd ad, LGMediationAdSplashAdDTO dto) {
        this.ad = ad;
        this.dto = dto;
    }

    @Override
    public void showSplashAd(ViewGroup container) {
        ad.showAd(container);
    }

    @Override
    public void destroy() {
        ad.destroy();
    }
}

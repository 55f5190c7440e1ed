/*
 * Adapts a mediation GMInterstitialFullAd to the game's LGMediationAdInterstitialFullAd interface.
 * Readiness, showing and destroying all go straight to the wrapped ad, and its DTO is kept beside
 * it in a public field.
 */
package unnamed;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

/** A loaded interstitial (full) ad as the game sees it. */
public class InterstitialFullAdWrapper implements LGMediationAdInterstitialFullAd {
    public final GMInterstitialFullAd ad;
    public final LGMediationAdInterstitialFullAdDTO dto;

    public InterstitialFullAdWrapper(GMInterstitialFullAd ad, LGMediationAdInterstitialFullAdDTO dto) {
        this.ad = ad;
        this.dto = dto;
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public boolean showInterstitialFullAd(Activity activity) {
        // The returned boolean is the wrapped ad's own answer from showAd.
        return ad.showAd(activity);
    }

    @Override
    public void destroy() {
        ad.destroy();
    }
}

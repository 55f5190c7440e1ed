/*
 * Adapts a GMFullVideoAd to the game SDK's LGMediationAdFullScreenVideoAd interface. isReady, show
 * and destroy each go straight to the wrapped ad; the DTO is only held as a public field.
 */
package unnamed;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;

/** A loaded full-screen video as the game sees it. */
public class FullVideoAdWrapper implements LGMediationAdFullScreenVideoAd {
    public final GMFullVideoAd ad;
    public final LGMediationAdFullScreenVideoAdDTO dto;

    public FullVideoAdWrapper(GMFullVideoAd ad, LGMediationAdFullScreenVideoAdDTO dto) {
        // ad must not be null, because every method calls it without a check.
        this.ad = ad;
        this.dto = dto;
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public boolean showFullScreenVideoAd(Activity activity) {
        return ad.showFullAd(activity);
    }

    @Override
    public void destroy() {
        ad.destroy();
    }
}

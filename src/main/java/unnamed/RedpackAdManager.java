/*
 * Each instance serves one page. loadAd requests an interstitial full-screen ad asynchronously,
 * and the load callback shows it. destroy sets a flag that later arrivals check, and it releases
 * the ad already shown.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

/**
 * The full-screen ad of the red-packet pages: loads the ad of a code id through the game SDK's
 * mediation service and shows it once it has loaded, unless the page has gone meanwhile.
 */
public class RedpackAdManager {
    private static final String TAG = "RedpackAdManager";

    private LGMediationAdInterstitialFullAd ad;
    /**
     * Never reset, so once destroyed, every later load is discarded on arrival.
     */
    private boolean destroyed;

    public void loadAd(final Activity activity, String codeId) {
        // With no activity or code id, nothing is requested and nothing is reported.
        if (activity == null || TextUtils.isEmpty(codeId)) {
            return;
        }
        LGMediationAdInterstitialFullAdDTO dto = new LGMediationAdInterstitialFullAdDTO();
        dto.context = activity;
        dto.codeID = codeId;
        LGAdManager.getMediationAdService().loadInterstitialFullAd(activity, dto,
                new LGMediationAdService.MediationInterstitialFullAdListener() {
                    @Override
                    public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd loaded) {
                        // The load can finish after the page has closed; such an ad is destroyed
                        // at once and never shown.
                        if (destroyed || activity.isFinishing()) {
                            loaded.destroy();
                            return;
                        }
                        // Kept so destroy can release it.
                        ad = loaded;
                        loaded.showInterstitialFullAd(activity);
                    }

                    @Override
                    public void onInterstitialFullCached(LGMediationAdInterstitialFullAd loaded) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Errors are only logged; nothing is retried.
                        LogUtil.e(TAG, "ad not loaded: " + code + " " + message);
                    }
                });
    }

    public void destroy() {
        destroyed = true;
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}

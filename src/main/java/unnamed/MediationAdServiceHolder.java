/*
 * Static access to the game SDK's mediation ad service, returning its implementation's shared
 * instance.
 */
package unnamed;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;

public class MediationAdServiceHolder {

    public static LGMediationAdService getService() {
        return LGMediationAdServiceImpl.getInstance();
    }
}

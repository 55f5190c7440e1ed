package unnamed;

import android.content.Context;

/**
 * Controller of the native express ads; runs a request as FFAdCtrl does.
 */
public abstract class AdController extends FFAdCtrl {

    public AdController(Context context, String adType, boolean useCache, String cacheKey) {
        super(context, adType, useCache, cacheKey);
    }
}

package unnamed;

import android.content.Context;

/**
 * Controller of the native kinds of ad; runs a request as FFAdCtrl does.
 */
public abstract class BaseAdCtrl extends FFAdCtrl {

    public BaseAdCtrl(Context context, String adType, boolean useCache, String cacheKey) {
        super(context, adType, useCache, cacheKey);
    }
}

package unnamed;

import android.content.Context;

/**
 * Manager of the native kinds of ad, the classes the host calls.
 */
public class BaseAdManager<T extends FFAdCtrl> extends FFAdManager<T> {

    public BaseAdManager(Context context) {
        super(context);
    }
}

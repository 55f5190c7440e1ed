package unnamed;

import android.content.Context;

/**
 * Base of the SDK's ad managers, the classes the host calls: holds the controller of the latest
 * request.
 */
public class FFAdManager<T extends FFAdCtrl> {
    protected Context context;
    protected T adCtrl;

    public FFAdManager(Context context) {
        this.context = context;
    }

    public void destroy() {
        if (adCtrl != null) {
            adCtrl.destroy();
            adCtrl = null;
        }
    }
}

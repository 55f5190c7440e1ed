package unnamed;

import android.app.Activity;

/**
 * Kept by each of the core SDK's activities for the activity it belongs to.
 */
public class LifecycleHelper {
    private final Activity activity;

    public LifecycleHelper(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

/*
 * Shows a short offline toast on an activity, through a new helper made by with() for each use.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.calrebex.news.R;

/**
 * Tells the user the network is unavailable.
 */
public class NetworkTip {

    private final Activity activity;

    private NetworkTip(Activity activity) {
        this.activity = activity;
    }

    public static NetworkTip with(Activity activity) {
        return new NetworkTip(activity);
    }

    public void showNoNetwork() {
        // A missing or finishing activity shows nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, R.string.setting_not_online, Toast.LENGTH_SHORT).show();
    }
}

package unnamed;

import android.app.Activity;
import android.widget.Toast;

/**
 * A short message over a screen, such as "published".
 */
public class TipHelper {

    private final Activity activity;

    private TipHelper(Activity activity) {
        this.activity = activity;
    }

    public static TipHelper from(Activity activity) {
        return new TipHelper(activity);
    }

    public void show(String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}

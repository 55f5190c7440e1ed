/*
 * Holds the guide activity weakly, so a queued run does not keep it in memory.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tortemex.news2.activity.IfengTabMainActivity;

import java.lang.ref.WeakReference;

/**
 * Leaves the guide: opens the main screen and closes the guide.
 */
public class GuideRunnable implements Runnable {

    private final WeakReference<Activity> activityRef;

    public GuideRunnable(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        Activity activity = activityRef.get();
        // Skips an activity that was collected or is already finishing, so a second run does not
        // open the main screen twice.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, IfengTabMainActivity.class));
        activity.finish();
    }
}

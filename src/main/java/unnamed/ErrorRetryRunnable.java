package unnamed;

import com.tortemex.news2.activity.WCPGuideActivity;

import java.lang.ref.WeakReference;

/**
 * The guide video failed: after the status picture was shown, the guide is left.
 */
public class ErrorRetryRunnable implements Runnable {

    private final WeakReference<WCPGuideActivity> activityRef;

    public ErrorRetryRunnable(WCPGuideActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        WCPGuideActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            WCPGuideActivity.finishGuide(activity);
        }
    }
}

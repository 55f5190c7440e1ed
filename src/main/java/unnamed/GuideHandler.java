/*
 * Handler on the main looper for WCPGuideActivity. It holds the activity weakly, so messages still
 * pending do not keep a closed screen in memory.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tortemex.news2.activity.WCPGuideActivity;

import java.lang.ref.WeakReference;

/**
 * The guide video screen's handler: message 0 ends the back-press window.
 */
public class GuideHandler extends Handler {

    private final WeakReference<WCPGuideActivity> activityRef;

    public GuideHandler(WCPGuideActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        WCPGuideActivity activity = activityRef.get();
        // A message with any other what, or one that arrives after the activity was collected, is
        // dropped.
        if (activity != null && msg.what == 0) {
            WCPGuideActivity.resetBackFlag(activity);
        }
    }
}

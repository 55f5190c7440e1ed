package unnamed;

import com.tortemex.news2.activity.MySubscriptionNewActivity;

/**
 * Brings "my subscriptions" back to its first row; the smooth case (a retry) also loads the list
 * again.
 */
public class SubscriptionScrollTopTask implements Runnable {
    private final MySubscriptionNewActivity activity;
    private final boolean smooth;

    public SubscriptionScrollTopTask(MySubscriptionNewActivity activity, boolean smooth) {
        this.activity = activity;
        this.smooth = smooth;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        MySubscriptionNewActivity.getChannelList(activity).setSelection(0);
        if (smooth) {
            MySubscriptionNewActivity.reloadOnline(activity);
        }
    }
}

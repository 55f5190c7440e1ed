package unnamed;

import com.tortemex.news2.activity.MySubscriptionNewActivity;

/** Ends a pull-to-refresh of "my subscriptions" that was skipped because the page is still fresh. */
public class SkippedRefreshTask implements Runnable {
    private final MySubscriptionNewActivity activity;

    public SkippedRefreshTask(MySubscriptionNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MySubscriptionNewActivity.getChannelList(activity).stopRefresh();
    }
}

package unnamed;

import com.tortemex.news2.activity.SubscriptionDetailActivity;

/** Ends a pull-to-refresh of a subscription column that was skipped because its page is still fresh. */
public class SubscriptionReloadRunnable implements Runnable {
    private final SubscriptionDetailActivity activity;

    public SubscriptionReloadRunnable(SubscriptionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SubscriptionDetailActivity.getChannelList(activity).stopRefresh();
    }
}

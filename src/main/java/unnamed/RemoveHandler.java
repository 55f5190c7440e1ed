package unnamed;

import com.tortemex.news2.activity.MySubscriptionActivity;

/**
 * A column removed from "my subscriptions": it leaves the list, and saving the order marks it
 * unsubscribed and sends the change.
 */
public class RemoveHandler implements OnRemoveListener {
    private final MySubscriptionActivity activity;

    public RemoveHandler(MySubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void remove(int which) {
        MySubscriptionActivity.getSubscriptions(activity).remove(which);
        MySubscriptionActivity.getAdapter(activity).notifyDataSetChanged();
        MySubscriptionActivity.setRefreshPending(activity);
    }
}

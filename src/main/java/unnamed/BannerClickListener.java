/*
 * Flips the detail screen's subscription to its column through LoginState, then records the new
 * state on the screen.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.activity.SubscriptionDetailActivity;

/** The subscribe toggle on a subscription's banner: subscribes to the column or ends the subscription. */
public class BannerClickListener implements View.OnClickListener {
    private final SubscriptionDetailActivity activity;

    public BannerClickListener(SubscriptionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String id = SubscriptionDetailActivity.getColumnId(activity);
        // The new state is the opposite of the current one: a subscribed column is unsubscribed,
        // an unsubscribed one subscribed.
        boolean subscribe = !SubscriptionDetailActivity.isSubscribed(activity);
        if (subscribe) {
            LoginState.subscribe(id, true);
        } else {
            LoginState.unsubscribe(id, true);
        }
        // The screen's flag is set after the LoginState call, to the new value, whatever that call
        // did.
        SubscriptionDetailActivity.setSubscribed(activity, subscribe);
    }
}

/*
 * Click handler that finishes the subscriptions activity it was built with, which closes that
 * screen.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.activity.MySubscriptionNewActivity;

/** The back button of "my subscriptions": closes the screen. */
public class SubscriptionBackClickListener implements View.OnClickListener {
    /**
     * The screen this listener closes.
     */
    private final MySubscriptionNewActivity activity;

    public SubscriptionBackClickListener(MySubscriptionNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

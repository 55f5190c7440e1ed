/*
 * Click handler for the empty-list title. It starts AddSubscriptionActivity for a result and
 * passes the current page id as the referring page.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tortemex.news2.activity.AddSubscriptionActivity;
import com.tortemex.news2.activity.MySubscriptionNewActivity;

/** The empty-list title of "my subscriptions" (logged in, nothing followed): opens "add subscription". */
public class SubscriptionEmptyTitleClickListener implements View.OnClickListener {
    private final MySubscriptionNewActivity activity;

    public SubscriptionEmptyTitleClickListener(MySubscriptionNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddSubscriptionActivity.class);
        intent.putExtra("ifeng.page.attribute.ref", MySubscriptionNewActivity.getPageId(activity));
        // Request code 102 is also the code the manage button uses. The activity's result handling
        // therefore cannot tell these two screens apart by the code alone.
        activity.startActivityForResult(intent, 102);
    }
}

package unnamed;

import android.content.Intent;
import android.view.View;

import com.tortemex.news2.activity.MySubscriptionActivity;
import com.tortemex.news2.activity.MySubscriptionNewActivity;

/**
 * The "manage" button of "my subscriptions": opens the subscription list to reorder or remove
 * columns; the list reloads when that screen hands back a change.
 */
public class SubscriptionManageClickListener implements View.OnClickListener {
    private final MySubscriptionNewActivity activity;

    public SubscriptionManageClickListener(MySubscriptionNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MySubscriptionActivity.class);
        intent.putExtra("ifeng.page.attribute.ref", MySubscriptionNewActivity.getPageId(activity));
        activity.startActivityForResult(intent, 102);
    }
}

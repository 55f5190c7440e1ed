package unnamed;

import android.content.Intent;
import android.view.View;

import com.tortemex.news2.activity.MySubscriptionNewActivity;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;

/**
 * The logged-out hint of "my subscriptions": opens the login page; a successful login (result
 * 101 for request 103) brings the list back.
 */
public class SubscriptionEmptyHintClickListener implements View.OnClickListener {
    private final MySubscriptionNewActivity activity;

    public SubscriptionEmptyHintClickListener(MySubscriptionNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AccountLoginActivity.class);
        intent.putExtra("ifeng.page.attribute.ref", MySubscriptionNewActivity.getPageId(activity));
        activity.startActivityForResult(intent, 103);
    }
}

package unnamed;

import android.content.Intent;
import android.view.View;

import com.tortemex.news2.activity.MySubscriptionActivity;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;

/**
 * The logged-out view of "my subscriptions": opens the login page; a successful login (result 101
 * for request 101) brings the list back.
 */
public class ManageClickListener implements View.OnClickListener {
    private final MySubscriptionActivity activity;

    public ManageClickListener(MySubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AccountLoginActivity.class);
        intent.putExtra("ifeng.page.attribute.ref", MySubscriptionActivity.getPageId(activity));
        activity.startActivityForResult(intent, 101);
    }
}

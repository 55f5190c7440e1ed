package unnamed;

import android.content.Intent;
import android.view.View;

import com.tortemex.news2.activity.AddSubscriptionActivity;
import com.tortemex.news2.activity.MySubscriptionActivity;

/** The add row at the head of "my subscriptions": opens "add subscription"; the list reloads when that screen hands back a change. */
public class HeaderClickListener implements View.OnClickListener {
    private final MySubscriptionActivity activity;

    public HeaderClickListener(MySubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddSubscriptionActivity.class);
        intent.putExtra("ifeng.page.attribute.ref", MySubscriptionActivity.getPageId(activity));
        activity.startActivityForResult(intent, 102);
    }
}

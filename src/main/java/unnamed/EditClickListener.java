package unnamed;

import android.view.View;

import com.tortemex.news2.activity.MySubscriptionActivity;

/** The edit button of "my subscriptions": switches between editing and showing the list. */
public class EditClickListener implements View.OnClickListener {
    private final MySubscriptionActivity activity;

    public EditClickListener(MySubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MySubscriptionActivity.toggleEditMode(activity);
    }
}

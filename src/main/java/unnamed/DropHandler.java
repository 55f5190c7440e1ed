package unnamed;

import com.tortemex.news2.activity.MySubscriptionActivity;
import com.tortemex.news2.bean.SubscriptionCategoryInfo;

import java.util.List;

/** A column of "my subscriptions" dragged to a new place: the list takes the new order. */
public class DropHandler implements OnDropListener {
    private final MySubscriptionActivity activity;

    public DropHandler(MySubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        if (from == to) {
            return;
        }
        List<SubscriptionCategoryInfo> list = MySubscriptionActivity.getSubscriptions(activity);
        list.add(to, list.remove(from));
        MySubscriptionActivity.getAdapter(activity).notifyDataSetChanged();
    }
}

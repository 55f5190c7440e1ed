package unnamed;

import com.tortemex.news2.activity.MySubscriptionNewActivity;
import com.tortemex.news2.bean.WeMediaChannelUnit;

import java.util.List;

/** Run a while after a page of "my subscriptions" arrived: preloads the articles it links to. */
public class SubscriptionDocPreloadTask implements Runnable {
    private final MySubscriptionNewActivity activity;
    private final List<WeMediaChannelUnit> units;

    public SubscriptionDocPreloadTask(MySubscriptionNewActivity activity, List<WeMediaChannelUnit> units) {
        this.activity = activity;
        this.units = units;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            MySubscriptionNewActivity.preloadDocuments(activity, units);
        }
    }
}

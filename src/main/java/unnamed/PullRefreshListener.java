package unnamed;

import com.tortemex.news2.activity.ImportantNews24HActivity;

/** The 24-hour news page's pulls: down shows the day after the one shown (today again at today), up the day before. */
public class PullRefreshListener {

    private final ImportantNews24HActivity activity;

    public PullRefreshListener(ImportantNews24HActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        activity.previousDay();
    }

    public void onLoadMore() {
        activity.loadNextDay();
    }
}

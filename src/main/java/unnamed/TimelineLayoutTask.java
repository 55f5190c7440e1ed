package unnamed;

import com.tortemex.news2.activity.ImportantNews24HActivity;

/** Once the 24-hour news list is laid out, its pinned timeline header shows the first row's time. */
public class TimelineLayoutTask implements Runnable {

    private final ImportantNews24HActivity activity;

    public TimelineLayoutTask(ImportantNews24HActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ImportantNews24HActivity.getNewsList(activity) != null) {
            ImportantNews24HActivity.showTimelineHeader(activity, ImportantNews24HActivity.getNewsList(activity).getFirstVisiblePosition());
        }
    }
}

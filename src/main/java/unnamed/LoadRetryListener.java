package unnamed;

import android.view.View;

import com.tortemex.news2.activity.ImportantNews24HActivity;

/** The 24-hour news page's retry view: shows loading and asks for the current day again. */
public class LoadRetryListener implements RetryListener {

    private final ImportantNews24HActivity activity;

    public LoadRetryListener(ImportantNews24HActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry(View view) {
        ImportantNews24HActivity.getLoadableView(activity).showLoading();
        ImportantNews24HActivity.reloadCurrentDay(activity);
    }
}

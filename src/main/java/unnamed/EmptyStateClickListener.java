package unnamed;

import android.view.View;

import com.tortemex.news2.activity.FmHistoryActivity;

/**
 * A tap on the FM history's empty state reads the records again, as a retry does.
 */
public class EmptyStateClickListener implements View.OnClickListener {

    private final RecordRetryCallback retry;

    public EmptyStateClickListener(FmHistoryActivity activity) {
        this.retry = new RecordRetryCallback(activity);
    }

    @Override
    public void onClick(View v) {
        retry.onRetry(v);
    }
}

package unnamed;

import android.view.View;

import com.tortemex.news2.activity.FmHistoryActivity;

import java.util.List;

/**
 * Retry on the FM history: the records are read again and the page shows them, or its empty state.
 */
public class RecordRetryCallback implements RetryListener {

    private final FmHistoryActivity activity;

    public RecordRetryCallback(FmHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry(View v) {
        List records = FmHistoryActivity.setRecords(activity, AudioRecordManager.getInstance().getRecords());
        FmHistoryActivity.getAdapter(activity).setItems(records);
        if (records.isEmpty()) {
            FmHistoryActivity.getLoadableWrapper(activity).showEmpty();
        } else {
            FmHistoryActivity.getLoadableWrapper(activity).showContent();
        }
    }
}

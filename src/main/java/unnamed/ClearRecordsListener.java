package unnamed;

import android.view.View;

import com.tortemex.news2.activity.FmHistoryActivity;

/**
 * "Clear all records" on the FM history: the stored records and the page's list are emptied, and
 * the page shows its empty state.
 */
public class ClearRecordsListener implements View.OnClickListener {

    private final FmHistoryActivity activity;

    public ClearRecordsListener(FmHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AudioRecordManager.getInstance().clear();
        FmHistoryActivity.getRecords(activity).clear();
        FmHistoryActivity.getAdapter(activity).notifyDataSetChanged();
        FmHistoryActivity.getEmptyView(activity).setVisibility(View.GONE);
        FmHistoryActivity.getLoadableWrapper(activity).showEmpty();
    }
}

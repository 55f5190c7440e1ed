/*
 * Keeps the 24-hour news activity's pinned timeline header in step with the list's first visible
 * row as the list scrolls.
 */
package unnamed;

import android.widget.AbsListView;

import com.tortemex.news2.activity.ImportantNews24HActivity;

/** The 24-hour news list's scroll: the pinned timeline header follows the first row shown. */
public class ListScrollListener implements AbsListView.OnScrollListener {

    private final ImportantNews24HActivity activity;

    public ListScrollListener(ImportantNews24HActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list has no first row to show in the header, so the header update is skipped.
        if (totalItemCount > 0) {
            ImportantNews24HActivity.showTimelineHeader(activity, firstVisibleItem);
        }
    }
}

/*
 * Reads and sets the activity's paging fields directly. At the list end it marks loading, shows
 * the footer and asks for currentPage + 1.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.tortemex.news2.activity.AudioDetailActivity;

/** The audio detail's list: reaching its end asks for the next page while there is one. */
public class RecommendListScrollListener implements AbsListView.OnScrollListener {

    private final AudioDetailActivity activity;

    public RecommendListScrollListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end is reached when the last visible row is the last row: first 10 with 5 visible
        // and 15 in total gives 15, which is not below 15.
        if (totalItemCount == 0 || firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        if (activity.isLoadingMore || activity.currentPage >= activity.totalPage) {
            return;
        }
        // Set before the request, so the many onScroll calls at the end return early.
        activity.isLoadingMore = true;
        if (activity.footerView != null) {
            activity.footerView.setVisibility(View.VISIBLE);
        }
        activity.loadDetailPage(activity.currentPage + 1);
    }
}

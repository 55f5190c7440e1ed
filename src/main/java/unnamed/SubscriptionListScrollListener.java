package unnamed;

import android.widget.AbsListView;

import com.tortemex.news2.activity.MySubscriptionNewActivity;

/**
 * Scrolling of "my subscriptions": when the list comes to rest on its last row and the last page
 * has not been reached (no footer yet), the next page is asked for.
 */
public class SubscriptionListScrollListener implements AbsListView.OnScrollListener {
    private final MySubscriptionNewActivity activity;

    public SubscriptionListScrollListener(MySubscriptionNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || view.getCount() == 0
                || view.getLastVisiblePosition() < view.getCount() - 1) {
            return;
        }
        if (MySubscriptionNewActivity.getFooterView(activity).getParent() == null) {
            activity.getPageManager().loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

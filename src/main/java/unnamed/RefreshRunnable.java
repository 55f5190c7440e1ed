package unnamed;

import com.tortemex.news2.activity.HotSellSpecialActivity;
import com.tortemex.news2.widget.parallax_viewpager.IfengSlideView;

/**
 * Ends a pull-down on the hot-sell page whose cached first page is still fresh: the list stops
 * refreshing, its rows are drawn again and the focus slides restart their auto play.
 */
public class RefreshRunnable implements Runnable {

    private final HotSellSpecialActivity activity;

    public RefreshRunnable(HotSellSpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HotSellSpecialActivity.getChannelList(activity).finishRefresh();
        IfengSlideView slideView = HotSellSpecialActivity.getSlideView(activity);
        slideView.stopAutoPlay();
        HotSellSpecialActivity.getAdapter(activity).notifyDataSetChanged();
        slideView.startAutoPlay();
    }
}

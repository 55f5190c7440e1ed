/*
 * page counts the pages loaded since the last first page. A downward scroll near the end asks the
 * fragment for page + 1. onFirstPageLoaded resets the count, and onMoreLoaded raises it and
 * reports a page view. Every downward scroll step near the end calls handleLoadMore with the same
 * page number until onMoreLoaded raises it.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.fragment.ChannelFragment;
import com.tortemex.news2.util.StatisticUtil;

/**
 * A channel list's paging by scroll: near the last rows the next page is asked for (through the
 * fragment's handleLoadMore), and each further page loaded counts as a page view of the channel.
 */
public class ChannelScrollRefreshListener extends ScrollEventListener {

    /** How many rows before the end the next page is asked for. */
    private static final int PRELOAD_ROWS = 3;

    private final ChannelFragment fragment;
    private final RecyclerView list;
    private final Channel channel;
    private final PageStatisticBean pageStatistic;
    /**
     * Number of the last page loaded. The first page is 1.
     */
    private int page = 1;

    public ChannelScrollRefreshListener(ChannelFragment fragment, RecyclerView list, Channel channel, PageStatisticBean pageStatistic) {
        this.fragment = fragment;
        this.list = list;
        this.channel = channel;
        this.pageStatistic = pageStatistic;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy, int startPosition) {
        // Only downward scrolls (dy > 0) on a LinearLayoutManager can ask for more.
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = manager.getItemCount();
        // Example: with 20 rows the last index is 19 and the threshold is 20 - 1 - 3 = 16. The
        // request goes out once row 16 or a later row is the last one visible. Each request asks
        // for 20 rows.
        if (count > 0 && manager.findLastVisibleItemPosition() >= count - 1 - PRELOAD_ROWS) {
            fragment.handleLoadMore(page + 1, 20);
        }
    }

    @Override
    public void onFirstPageLoaded(@NonNull CustomListRootBean rootBean, boolean isFresh, boolean fromNet) {
        // A new first page starts the count again, so the next request is for page 2.
        page = 1;
    }

    @Override
    public void onMoreLoaded(@NonNull CustomListRootBean rootBean, boolean isFresh) {
        // page is raised before reporting, so the second page reports rnum "2".
        page++;
        // Without a channel or a statistic bean, pages are still counted but nothing is reported.
        if (channel == null || pageStatistic == null) {
            return;
        }
        // The same bean is reused, and its fields are overwritten on each page.
        pageStatistic.setId(channel.getId());
        pageStatistic.setType(StatisticUtil.StatisticPageType.ch.toString());
        pageStatistic.setRnum(String.valueOf(page));
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatistic).start();
    }
}

/*
 * Queues preload tasks for the article links of a channel list. Tasks are queued either once for
 * given items or units, or each time a list stops scrolling. Only preloadItems builds tasks, so
 * its switch and its link filter apply on every path. The scroll listeners added by init() and
 * attach() queue the rows on screen at HIGH priority, and invalidate() removes those tasks again.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.util.preload.PriorityTaskInfo;

import java.util.List;

/**
 * Puts the articles a list links to in the preload queue, so that opening one finds it cached.
 * Nothing is queued while preloading is off (AppConfig.preloadEnabled).
 */
public class PreloadHelper {

    private RecyclerView list;
    private com.tortemex.news2.bean.Channel channel;

    /** A helper for one channel list: init() starts preloading its rows, invalidate() drops what was queued. */
    public PreloadHelper(android.app.Activity activity, com.tortemex.news2.bean.Channel channel, Object extra, RecyclerView list) {
        this.channel = channel;
        this.list = list;
    }

    /** When the list comes to rest, the articles of the module rows on screen are preloaded first. */
    public void init() {
        if (list == null) {
            return;
        }
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Acts only when scrolling has stopped, and only for a linear layout manager with
                // a module adapter.
                if (newState != RecyclerView.SCROLL_STATE_IDLE
                        || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                        || !(recyclerView.getAdapter() instanceof com.tortemex.news2.module_list.ModuleRecyclerAdapter)) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                List<com.tortemex.news2.module_list.data.ItemData> rows = ((com.tortemex.news2.module_list.ModuleRecyclerAdapter) recyclerView.getAdapter()).getItems();
                if (rows == null) {
                    return;
                }
                java.util.ArrayList<ChannelItemBean> items = new java.util.ArrayList<>();
                // Clamps the visible range to the rows. With nothing visible,
                // findLastVisibleItemPosition gives -1, so last is -1 and the loop runs zero
                // times. A visible range of 2..7 over 5 rows becomes 2..4.
                int last = Math.min(rows.size() - 1, manager.findLastVisibleItemPosition());
                for (int i = Math.max(0, manager.findFirstVisibleItemPosition()); i <= last; i++) {
                    // Null rows, and rows that convert to null, are skipped.
                    ChannelItemBean item = rows.get(i) == null ? null : ModuleDataUtils.toChannelItemBean(rows.get(i).getData());
                    if (item != null) {
                        items.add(item);
                    }
                }
                preloadItems(items, PriorityTaskInfo.Priority.HIGH);
            }
        });
    }

    /** The list's rows were replaced: the preloads queued for the rows on screen are dropped. */
    public void invalidate() {
        // Drops every queued HIGH task from the shared queue, no matter which list queued it;
        // tasks of other priorities stay.
        PreloadTaskQueue.removeByPriority(PriorityTaskInfo.Priority.HIGH);
    }

    public static void preloadItems(List<ChannelItemBean> items, PriorityTaskInfo.Priority priority) {
        // The switch is read on every call, so turning preloading on takes effect at the next
        // scroll.
        if (!AppConfig.preloadEnabled || items == null) {
            return;
        }
        for (ChannelItemBean item : items) {
            // Only links of type "doc" become tasks. Null items and items without a link are
            // skipped: from [doc, video, null], one task is queued.
            if (item != null && item.getLink() != null && "doc".equals(item.getLink().getType())) {
                PreloadTaskQueue.add(new PreloadTask(new PriorityTaskInfo(item.getDocumentId(), "doc", item.getTitle(), priority)));
            }
        }
    }

    public static void preloadUnits(ChannelListUnits units, PriorityTaskInfo.Priority priority) {
        if (units == null) {
            return;
        }
        // Each unit's items go through preloadItems with the same priority.
        for (ChannelListUnit unit : units) {
            preloadItems(unit.getItem(), priority);
        }
    }

    /** When the list comes to rest, the articles of the rows on screen are preloaded first. */
    public static void attach(RecyclerView list) {
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE
                        || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                        || !(recyclerView.getAdapter() instanceof ChannelRecyclerAdapter)) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                List<ChannelItemBean> items = ((ChannelRecyclerAdapter) recyclerView.getAdapter()).getItems();
                if (items == null) {
                    return;
                }
                // For visible positions 3..9 over 6 items, first is 3 and last is 5, so subList(3,
                // 6) queues items 3, 4 and 5. With nothing visible, first is 0 and last is -1, so
                // nothing is queued.
                int first = Math.max(0, manager.findFirstVisibleItemPosition());
                int last = Math.min(items.size() - 1, manager.findLastVisibleItemPosition());
                if (first <= last) {
                    // preloadItems walks this subList view at once, before returning.
                    preloadItems(items.subList(first, last + 1), PriorityTaskInfo.Priority.HIGH);
                }
            }
        });
    }
}

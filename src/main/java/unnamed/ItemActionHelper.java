package unnamed;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;

import java.util.List;

/**
 * The row actions of a channel list (the dislike's delete): the row leaves the adapter, and the
 * video helper stops the row's video if it plays.
 */
public class ItemActionHelper {

    private ModuleRecyclerAdapter adapter;
    private VideoPlayListener listBridge;

    public void setAdapter(ModuleRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setListBridge(VideoPlayListener listBridge) {
        this.listBridge = listBridge;
    }

    /** item: the row's ItemData, or the bean it holds. */
    public void delete(Object item) {
        if (adapter == null || item == null) {
            return;
        }
        List<ItemData> items = adapter.getItems();
        for (int i = 0; items != null && i < items.size(); i++) {
            ItemData row = items.get(i);
            if (row == item || (row != null && row.getData() == item)) {
                ChannelItemBean bean = ModuleDataUtils.toChannelItemBean(row.getData());
                if (listBridge != null && bean != null && bean.getLink() != null) {
                    listBridge.onItemDelete(bean);
                }
                adapter.removeItem(i);
                return;
            }
        }
    }
}

package unnamed;

import com.tortemex.news2.bean.module_list.CustomListDataBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.module_list.data.ItemData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Turns a channel list page (CustomListDataBean) into the adapter's rows: the top block first, its
 * rows marked as top news, then the news list (chlist) or else the page's modules.
 */
public class ListDataConverter {

    private int pageId;

    /** The first page or a refresh: the top rows, then the body less the documents already shown below the top. */
    public List<ItemData> convertFirstPage(CustomListDataBean bean, List<ItemData> shown) {
        List<ItemData> result = new ArrayList<>();
        if (bean == null) {
            return result;
        }
        pageId = 1;
        List<ItemData> top = ModuleDataUtils.buildItemDataList(bean.getTop(), pageId);
        for (ItemData row : top) {
            ChannelItemBean item = ModuleDataUtils.toChannelItemBean(row.getData());
            if (item != null) {
                item.setIsTopNews(true);
            }
        }
        result.addAll(top);
        Set<String> shownIds = new HashSet<>();
        if (shown != null) {
            for (int i = getTopItemCount(shown); i < shown.size(); i++) {
                ChannelItemBean item = shown.get(i) == null ? null : ModuleDataUtils.toChannelItemBean(shown.get(i).getData());
                if (item != null && item.getDocumentId() != null) {
                    shownIds.add(item.getDocumentId());
                }
            }
        }
        for (ItemData row : body(bean)) {
            ChannelItemBean item = ModuleDataUtils.toChannelItemBean(row.getData());
            if (item == null || item.getDocumentId() == null || !shownIds.contains(item.getDocumentId())) {
                result.add(row);
            }
        }
        return result;
    }

    /** A further page: its body rows. */
    public List<ItemData> convertNextPage(CustomListDataBean bean) {
        if (bean == null) {
            return new ArrayList<>();
        }
        pageId++;
        return body(bean);
    }

    /** How many rows at the head of the list belong to the top block. */
    public int getTopItemCount(List<ItemData> items) {
        int count = 0;
        while (items != null && count < items.size()) {
            ChannelItemBean item = items.get(count) == null ? null : ModuleDataUtils.toChannelItemBean(items.get(count).getData());
            if (item == null || !item.isTopNews()) {
                break;
            }
            count++;
        }
        return count;
    }

    private List<ItemData> body(CustomListDataBean bean) {
        if (bean.getChlist() != null && bean.getChlist().getItems() != null && !bean.getChlist().getItems().isEmpty()) {
            return ModuleDataUtils.buildItemDataList(bean.getChlist(), pageId);
        }
        if (bean.getLists() != null) {
            return ModuleDataUtils.buildModuleItemDataList(bean.getLists(), pageId);
        }
        return new ArrayList<>();
    }
}

package unnamed;

import com.tortemex.news2.bean.module_list.ModuleChannelItemBean;
import com.tortemex.news2.bean.module_list.ModuleListBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.module_list.data.ItemData;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Drops from a newly loaded page the documents the channel list already shows.
 */
public class ChannelDataFilter {

    private final Set<String> shownIds = new HashSet<>();

    /** Records the documents of the list as it is now shown. */
    public synchronized void update(List<? extends ItemData> shown) {
        shownIds.clear();
        if (shown == null) {
            return;
        }
        for (ItemData item : shown) {
            Object data = item == null ? null : item.getData();
            if (data instanceof ChannelItemBean && ((ChannelItemBean) data).getDocumentId() != null) {
                shownIds.add(((ChannelItemBean) data).getDocumentId());
            }
        }
    }

    /**
     * Removes already shown items from the modules in place. A "default" load, or a "down" load
     * that replaces the whole list (replaceAll), keeps everything.
     */
    public synchronized void filter(List<ModuleListBean> modules, String action, boolean replaceAll) {
        if (modules == null || "default".equals(action) || ("down".equals(action) && replaceAll)) {
            return;
        }
        for (ModuleListBean module : modules) {
            List<ModuleChannelItemBean> items = module == null ? null : module.getItems();
            if (items == null) {
                continue;
            }
            Iterator<ModuleChannelItemBean> it = items.iterator();
            while (it.hasNext()) {
                ModuleChannelItemBean item = it.next();
                ChannelItemBean content = item == null ? null : item.getContent();
                if (content != null && shownIds.contains(content.getDocumentId())) {
                    it.remove();
                }
            }
        }
    }
}

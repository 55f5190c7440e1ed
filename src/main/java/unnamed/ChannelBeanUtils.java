package unnamed;

import com.tortemex.news2.bean.module_list.CustomListDataBean;
import com.tortemex.news2.bean.module_list.ModuleChannelItemBean;
import com.tortemex.news2.bean.module_list.ModuleListBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.List;

/**
 * Values read from a channel's list data.
 */
public class ChannelBeanUtils {

    /** True when the server sent a top block, so a refresh takes the server's list as a whole. */
    public static boolean shouldUseServerTop(CustomListDataBean data) {
        return data != null && data.getTop() != null;
    }

    /** Id of the last document of the page (chlist first, else the last of lists); null when none. */
    public static String getLastTotalDoc(CustomListDataBean data) {
        if (data == null) {
            return null;
        }
        ModuleListBean module = data.getChlist();
        if ((module == null || ListUtils.isEmpty(module.getItems())) && ListUtils.isNotEmpty(data.getLists())) {
            module = data.getLists().get(data.getLists().size() - 1);
        }
        List<ModuleChannelItemBean> items = module == null ? null : module.getItems();
        if (ListUtils.isEmpty(items)) {
            return null;
        }
        ModuleChannelItemBean last = items.get(items.size() - 1);
        ChannelItemBean content = last == null ? null : last.getContent();
        return content == null ? null : content.getDocumentId();
    }
}

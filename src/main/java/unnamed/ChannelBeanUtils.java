package unnamed;

import com.tortemex.news2.bean.module_list.CustomListDataBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;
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

    /** True when the pull-down config's load type asks a refresh to replace the whole list. */
    public static boolean isRefreshClearAll(CustomListDataBean data) {
        ListConfigBean.ListConfigBaseBean.PullDownBean pullDown = ModuleListPageUtil.getPullDownBean(data);
        return pullDown != null && "clearall".equalsIgnoreCase(pullDown.getLoadtype());
    }

    /** True when the page config sends a bottom bar, shown floating over the list. */
    public static boolean showFloatBar(CustomListDataBean data) {
        ListConfigBean config = data == null ? null : data.getConfig();
        return config != null && config.getPageinfo() != null && config.getPageinfo().getBottombar() != null;
    }
}

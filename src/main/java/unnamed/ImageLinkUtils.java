package unnamed;

import com.tortemex.news2.bean.module_list.ModuleChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.List;

/**
 * Link fields of list items.
 */
public class ImageLinkUtils {

    /** Moves each item's ad link data into the item (see ChannelItemBean.copyAdsLink). */
    public static void processItemLinks(Object owner, List<ModuleChannelItemBean> items) {
        if (items == null) {
            return;
        }
        for (ModuleChannelItemBean item : items) {
            ChannelItemBean content = item == null ? null : item.getContent();
            if (content != null) {
                content.copyAdsLink();
            }
        }
    }
}

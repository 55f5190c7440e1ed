/*
 * Removes carousel blocks from the list part of a channel's units, changing the lists in place.
 * Each carousel item (adapter type 14) first loses the marquee entries whose document id is in
 * ChannelFragmentFactory.idSet. A carousel whose marquee list was empty or null from the start, or
 * is empty after that filtering, is then removed from the list.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;

import java.util.ArrayList;
import java.util.Iterator;

public class ChannelListFilter {
    public static void filterBlockedItems(@NonNull ChannelListUnits types) {
        ChannelListUnit listType = null;
        //找出列表部分
        for (int i = types.size() - 1; i >= 0; i--) {
            listType = types.get(i);
            if ("list".equals(listType.getType())) {
                break;
            }
        }
        ArrayList<ChannelItemBean> items = listType.getItem();
        if (items != null && !items.isEmpty()) {
            // Both loops remove through their iterators, so entries are dropped from the live
            // lists without breaking iteration. Items of any adapter type other than 14 are never
            // touched.
            Iterator<ChannelItemBean> item = items.iterator();
            while (item.hasNext()) {
                ChannelItemBean bean = item.next();
                if (bean.getAdapterType() == 14) { // carousel
                    if (bean.getMarqueeList() == null || bean.getMarqueeList().isEmpty()) {// 轮播条目为空则删除该频道块
                        item.remove();
                    } else {
                        Iterator<ChannelItemBean> subItem = bean.getMarqueeList().iterator();
                        while (subItem.hasNext()) {
                            ChannelItemBean subBean = subItem.next();
                            if (ChannelFragmentFactory.idSet.contains(subBean.getDocumentId())) { // 识别到用户点过不喜欢的也要过滤
                                subItem.remove();
                            }
                        }
                        if (bean.getMarqueeList().isEmpty()) { //所有条目被过滤，从频道中删除这个块
                            item.remove();
                        }
                    }
                }
            }
        }
    }
}

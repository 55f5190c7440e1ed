package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Readies a channel list load against the rows already shown. */
public class ChannelItemMerger {

    /** Drops empty rows from the shown list, so each can be matched below. */
    public static void prepare(List<ChannelItemBean> shownItems) {
        Iterator<ChannelItemBean> iterator = shownItems.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }
    }

    /** Drops from the new items those without a document id or already shown, whatever the action. */
    public static void merge(List<ChannelItemBean> newItems, String action, List<ChannelItemBean> shownItems) {
        Set<String> shownIds = new HashSet<>();
        for (ChannelItemBean item : shownItems) {
            shownIds.add(item.getDocumentId());
        }
        Iterator<ChannelItemBean> iterator = newItems.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next().getDocumentId();
            if (TextUtils.isEmpty(id) || !shownIds.add(id)) {
                iterator.remove();
            }
        }
    }
}

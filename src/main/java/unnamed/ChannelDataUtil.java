package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** A refresh of a channel list: rows it repeats go, and the recommend marker shows where the new rows end. */
public class ChannelDataUtil {

    /** Drops from newItems those whose document id the list already shows. */
    public static void removeExisting(List<ChannelItemBean> newItems, List<ChannelItemBean> items) {
        Set<String> ids = new HashSet<>();
        for (ChannelItemBean item : items) {
            if (item != null && !TextUtils.isEmpty(item.getDocumentId())) {
                ids.add(item.getDocumentId());
            }
        }
        Iterator<ChannelItemBean> iterator = newItems.iterator();
        while (iterator.hasNext()) {
            ChannelItemBean item = iterator.next();
            if (item != null && ids.contains(item.getDocumentId())) {
                iterator.remove();
            }
        }
    }

    /** Drops the recommend marker an earlier refresh left, so at most one shows. */
    public static void cleanUp(List<ChannelItemBean> items) {
        items.removeIf(item -> item != null && item.isRecommendPos());
    }

    /** A pull down ("down") over rows already shown: the marker goes after the new rows, which go on top. */
    public static void insert(List<ChannelItemBean> newItems, String action, List<ChannelItemBean> items) {
        if ("down".equals(action) && !newItems.isEmpty() && !items.isEmpty()) {
            ChannelItemBean marker = new ChannelItemBean();
            marker.markRecommendPos();
            newItems.add(marker);
        }
    }
}

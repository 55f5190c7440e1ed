package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.IfengHotItemBean;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Readies a hot list load against the rows already shown. */
public class HotListUtil {

    /** Drops empty rows from the shown list, so each can be matched below. */
    public static void prepareItems(List<IfengHotItemBean> shownItems) {
        Iterator<IfengHotItemBean> iterator = shownItems.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }
    }

    /** Drops from the new items those without a document id or already shown, whatever the action. */
    public static void filterItems(List<IfengHotItemBean> newItems, String action, List<IfengHotItemBean> shownItems) {
        Set<String> shownIds = new HashSet<>();
        for (IfengHotItemBean item : shownItems) {
            shownIds.add(item.getDocumentId());
        }
        Iterator<IfengHotItemBean> iterator = newItems.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next().getDocumentId();
            if (TextUtils.isEmpty(id) || !shownIds.add(id)) {
                iterator.remove();
            }
        }
    }
}

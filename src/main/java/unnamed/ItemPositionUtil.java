/*
 * Numbers the items counted in statistics in order, starting from preItemCount. With cmpptag -1
 * each item gets the bare number; otherwise it gets "cmpptag_number", so tag 5 starting from 3
 * gives "5_3", "5_4". Null and uncounted items are skipped without using a number.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;

import java.util.List;

/**
 * 给item设置真正的位置
 */
public class ItemPositionUtil {

    public static <T extends ItemData> void setStatisticPositions(List<T> datas, int cmpptag, int preItemCount) {
        if (datas == null || datas.isEmpty()) {
            return;
        }

        for (int i = 0; i < datas.size(); i += 1) {
            ItemData data = datas.get(i);
            if (data == null || !data.isCountInStaticRNum()) {
                continue;
            }

            if (cmpptag == -1) {
                //实际位置
                data.setStatisticPosition(String.valueOf(preItemCount));
            } else {
                data.setStatisticPosition(cmpptag + "_" + preItemCount);
            }
            preItemCount += 1;
        }
    }


}

/*
 * A feedback popup for a disliked feed item that extends the reason dialog with the list-removal
 * step. When a reason is picked, the parent's handling runs first and the card callback then
 * receives a delete action for the item's position. A dislike record is written only when the
 * picked reason has non-empty content.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.util.dislikedialog.bean.FeedBackReason;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

import java.util.ArrayList;

public class DislikeFeedbackPopup extends DislikeReasonDialog {
    private ChannelCardBase.ChannelCardListener callback;
    private ChannelItemBean bean;
    private ItemData itemData;
    private int position;

    public DislikeFeedbackPopup(@NonNull Context context, ArrayList<FeedBackReason> reasons,
                                int anchorLeft, int anchorTop, int anchorHeight, ChannelCardBase.ChannelCardListener callback,
                                ChannelItemBean bean, ItemData itemData, int position, String channelId) {
        // The parent gets the negative_1 page id along with the anchor geometry and reasons, and
        // does its own handling of the selection.
        super(context, reasons, anchorLeft, anchorTop, anchorHeight,
                channelId, StatisticUtil.SpecialPageId.negative_1.toString(), bean);
        this.callback = callback;
        this.bean = bean;
        this.itemData = itemData;
        this.position = position;
    }

    @Override
    public void onReasonSelected(String contentInfo) {
        super.onReasonSelected(contentInfo);
        if (null != callback) {
            // This runs even when contentInfo is empty, so the item is removed from the list with
            // or without a reason recorded.
            callback.actionCallback(R.id.del_click, position, itemData);
        }
        if (TextUtils.isEmpty(contentInfo)) {
            return;
        }
        StatisticUtil.recordDislike(bean, contentInfo);
    }
}

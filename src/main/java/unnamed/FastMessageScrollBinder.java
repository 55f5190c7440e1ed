/*
 * Binds a rolling fast-news strip: the item is handed to the holder's rollingNewsLayout, and a tap
 * opens the item's link. The "square" channel gets a larger bottom margin. Before a tap opens the
 * link, its statistics bean is stamped with the exposure position and picture show type.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FastMessageScrollHolder;
import com.calrebex.news.R;

public class FastMessageScrollBinder extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_fast_message_scroll;
    }

    public FastMessageScrollHolder findHeaderLayout(View view) {
        return new FastMessageScrollHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean item = data.getData();
        if (item == null) {
            return;
        }

        ((FastMessageScrollHolder) itemHolder).rollingNewsLayout.setData(item); //快讯layout

        // Only the "square" channel gets the extra bottom margin, given in dp: at density 3.0 the
        // margin is 60 px.
        if (("square").equals(channel.getId())) { //广场频道需要多一些下边间距

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) ((FastMessageScrollHolder) itemHolder).rollingNewsLayout.getLayoutParams();
            params.setMargins(0,0,0,
                    (int) (20 * (context.getResources().getDisplayMetrics().density))
            );

        }

        ((FastMessageScrollHolder) itemHolder).itemView.setOnClickListener(view -> onScrollItemClick(item, view));
    }

    /**
     * With no link a tap does nothing.
     */
    private void onScrollItemClick(ChannelItemBean item, View view) {
        Extension link = item.getLink();
        if (link == null) {
            return;
        }
        // 设置曝光位置的统计
        PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
        // The position is built from the channel, the item and this binder's list position, then
        // stored as rnum before the link opens.
        String position = ExposureReporter
                .buildExposurePosition(channel, item, this.position);
        pageStatisticBean.setRnum(position);
        String showType = InfoFlowManager.getPicShowType(item);
        pageStatisticBean.setShowtype(showType);
        // The link opens with argument 1; the subclass uses 0.
        LinkRouter.openExtensionInChannel(context, link, 1, channel);
    }
}

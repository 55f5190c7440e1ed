/*
 * Shows an advertising banner image for one channel item and reports an ad exposure each time the
 * item is bound. A tap sends an ad-click statistic built from the item's ad id, position and show
 * type, then opens the item's link.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.bean.statistics.AdClickExposure;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.TopicBannerAdvHolder;
import com.calrebex.news.R;

public class TopicBannerAdvAdapter extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {


    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public TopicBannerAdvHolder findHeaderLayout(View view) {
        return new TopicBannerAdvHolder(view);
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

        ChannelItemRenderUtil.bindThumbnail(((TopicBannerAdvHolder) itemHolder).bannerImage, item);
        // The lambda captures the bean bound at this moment, so a click reports and opens that
        // item.
        itemView.setOnClickListener(v -> onAdClick(item, v));
        ChannelItemRenderUtil.reportAdvertExposure(item,channel);
    }

    private void onAdClick(ChannelItemBean item, View v) {
        AdClickExposure.newAdClickExposure()
                .addDocID(item.getAdId())
                .addPosition(item.getPid())
                .addChannelStatistic(channel != null ? channel.getId() : "")
                .addShowType(InfoFlowManager.getPicShowType(item)).start();
        // Navigation starts only after the click statistic has been started.
        LinkRouter.openExtension(context, item.getLink());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_topic_banner_adv;
    }
}

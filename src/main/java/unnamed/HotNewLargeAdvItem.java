/*
 * Renders a large advertisement card. bindViews wires a click handler that opens the item, shows
 * the ad label icon, loads the thumbnail or a default ad image, and then reports an ad exposure
 * for the channel. The exposure is reported every time bindViews gets past its early returns.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.HotNewLargeAdvViewHolder;
import com.calrebex.news.R;

public class HotNewLargeAdvItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View convertView) {
        return findHeaderLayout(convertView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_hot_new_large_adv;
    }

    public HotNewLargeAdvViewHolder findHeaderLayout(View itemView) {
        return new HotNewLargeAdvViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = this.data.getData();
        if (null == bean) {
            return;
        }

        // setOnClickListener replaces any earlier listener, so a rebound view opens the bean that
        // was bound most recently.
        this.itemHolder.itemView.setOnClickListener(view -> {
            this.handleAdClick(bean, view);
        });

        ChannelItemRenderUtil.bindAdIcon(((HotNewLargeAdvViewHolder) itemHolder).advLabel, bean.getIcon());

        // A null or empty thumbnail URL falls back to the bundled default ad drawable.
        if (!TextUtils.isEmpty(bean.getThumbnail())) {
            ((HotNewLargeAdvViewHolder) this.itemHolder).image.setImageUrl(bean.getThumbnail());
        } else {
            ((HotNewLargeAdvViewHolder) this.itemHolder).image.setImageResource(R.drawable.img_ad_default_normal);
        }
        ChannelItemRenderUtil.reportAdvertExposure(bean,channel);

    }

    private void handleAdClick(ChannelItemBean bean, View view) {
        // The clicked view is not used; the holder's root view is passed instead.
        ChannelItemRenderUtil.openItem(this.context,bean, null,channel, this.itemHolder.itemView, this.statisticPosition);
    }
}

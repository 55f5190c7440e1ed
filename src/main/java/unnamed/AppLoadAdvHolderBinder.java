/*
 * Binds an app-promotion card in a channel list. createHolder wraps the inflated layout in an
 * AppLoadAdvChannelHolder, and bindViews fills the card's title, source, thumbnail, label icon,
 * download button and dislike button through ChannelItemRenderUtil, then reports the ad exposure.
 * When the item data is invalid or missing, bindViews returns early, so nothing is rendered or
 * reported.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.AppLoadAdvChannelHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.calrebex.news.R;

/**
 * APP推广卡
 */
public class AppLoadAdvHolderBinder extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View layout) {
        return findHeaderLayout(layout);
    }

    /**
     * Returns the concrete holder type, because bindViews casts holder back to
     * AppLoadAdvChannelHolder to reach its views; a different holder type here would make those
     * casts fail.
     */
    public AppLoadAdvChannelHolder findHeaderLayout(View layout) {
        return new AppLoadAdvChannelHolder(layout);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean item = data.getData();
        if (item == null) {
            return;
        }
        // leftText is the click target here and is then passed to bindTitleText, which sets the title.
        ChannelItemRenderUtil.bindTitle(context, item, ((AppLoadAdvChannelHolder) holder).leftText, channel, itemView, statisticPosition);
        ChannelItemRenderUtil.bindTitleText(context, item, ((AppLoadAdvChannelHolder) holder).leftText);
        ChannelItemRenderUtil.bindCatename(item, ((AppLoadAdvChannelHolder) holder).sourceText);
        ChannelItemRenderUtil.bindThumbnailWithHide(((AppLoadAdvChannelHolder) holder).thumbnail, item, true);
        ChannelItemRenderUtil.setHotLabelIcon(((AppLoadAdvChannelHolder) holder).placeholderText, item.getIcon());
        ChannelItemRenderUtil.bindDownloadButton(context, item, ((AppLoadAdvChannelHolder) holder).downloadIcon);
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), itemView, data, context, position, channel);
        // Exposure is reported on every successful bind, after all the views have been filled.
        ChannelItemRenderUtil.reportAdvertExposure(item, channel);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_app_load_ad;
    }
}

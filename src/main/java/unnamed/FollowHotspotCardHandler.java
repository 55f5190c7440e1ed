/*
 * Renders a followed-channel hotspot card row. createHolder wraps the inflated follow_hotspot_card
 * layout in a FollowHotspotCardViewHolder. bindViews fills that holder from the row's
 * ChannelItemBean in a fixed order: the author header, then the nested news list through
 * FollowHotspotCardBinder, then the follow buttons. bindViews casts itemHolder to
 * FollowHotspotCardViewHolder, so it depends on the holder having come from createHolder.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowHotspotCardViewHolder;
import com.calrebex.news.R;

/**
 * 关注频道
 */

public class FollowHotspotCardHandler extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public FollowHotspotCardViewHolder findHeaderLayout(View convertView) {
        return new FollowHotspotCardViewHolder(convertView);
    }

    @Override
    protected void bindViews() {
        // An invalid row or a null bean returns before any view is touched, so the holder keeps
        // whatever it showed last.
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean itemBean = itemData.getData();
        if (null == itemBean) {
            return;
        }
        // A bean without a link skips the position stamp but is still bound; otherwise its link's
        // statistics take this row's statisticPosition as rnum.
        if(null != itemBean.getLink()) {
            itemBean.getLink().getPageStatisticBean().setRnum(statisticPosition);
        }
        ((FollowHotspotCardViewHolder) itemHolder).hotspotHeaderImage.setVisibility(View.GONE);
        //1.设置header
        ChannelItemRenderUtil.bindUserHead(context, ((FollowHotspotCardViewHolder) itemHolder).headerView,
                ((FollowHotspotCardViewHolder) itemHolder).wemediaNameText,
                ((FollowHotspotCardViewHolder) itemHolder).wemediaIntroText, itemBean,
                channel, ((FollowHotspotCardViewHolder) itemHolder).wemediaTagText, null,-1,true);

        //2.绑定列表
        new FollowHotspotCardBinder().bind(context, (FollowHotspotCardViewHolder) itemHolder, itemBean, channel,
                getCallback(channel), position, filterNulls(itemBean.getNewsList()), statisticPosition);
        //3. 绑定关注
        FollowButtonBinder.bindFollow(context, itemBean.getSubscribe(),((FollowHotspotCardViewHolder) itemHolder).cancelSubView,
                ((FollowHotspotCardViewHolder) itemHolder).addSubView, ((FollowHotspotCardViewHolder) itemHolder).deleteView,
                itemView, position,
                this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.follow_hotspot_card;
    }
}

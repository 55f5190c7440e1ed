/*
 * Binds an ad card in the follow-card layout that shows only the top-corner thumbnail, with the
 * card image, three-image row and download text hidden. It writes the list position into the
 * link's statistics, fills the thumbnail, label icon, category name and dislike button, reports ad
 * exposure and binds the title last.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowCardBottomTextAdvViewHolder;
import com.calrebex.news.R;

public class FollowBigImgAdItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {
    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public FollowCardBottomTextAdvViewHolder findHeaderLayout(View view) {
        return new FollowCardBottomTextAdvViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean bean = data.getData();
        if (bean == null) {
            return;
        }
        // Records statisticPosition as the rnum of the link's page statistics, so the position is
        // in place before the title is bound for opening.
        if (bean.getLink() != null) {
            bean.getLink().getPageStatisticBean().setRnum(statisticPosition);
        }
        final String title = bean.getTitle();
        ((FollowCardBottomTextAdvViewHolder) itemHolder).titleText.setText(title);
        ((FollowCardBottomTextAdvViewHolder) itemHolder).topCornerImage.setVisibility(View.VISIBLE);
        ((FollowCardBottomTextAdvViewHolder) itemHolder).cardImage.setVisibility(View.GONE);
        ((FollowCardBottomTextAdvViewHolder) itemHolder).threeImgLayout.setVisibility(View.GONE);
        ((FollowCardBottomTextAdvViewHolder) itemHolder).instantDownloadText.setVisibility(View.GONE);
        ChannelItemRenderUtil.bindThumbnail(((FollowCardBottomTextAdvViewHolder) itemHolder).topCornerImage, bean);
        // The ad label is taken from the bean's icon value.
        ChannelItemRenderUtil.setHotLabelIcon(((FollowCardBottomTextAdvViewHolder) itemHolder).advLabel, bean.getIcon());
        ChannelItemRenderUtil.bindCatename(bean, ((FollowCardBottomTextAdvViewHolder) itemHolder).sourceText);
        ChannelItemRenderUtil.bindDislikeButtonSimple(context, getCallback(channel), itemView, position, channel, data);
        // Exposure is reported on every bind of this item, including rebinds of the same bean.
        ChannelItemRenderUtil.reportAdvertExposure(bean, channel);
        ChannelItemRenderUtil.bindTitle(context, bean, ((FollowCardBottomTextAdvViewHolder) itemHolder).titleText, channel, itemView, statisticPosition);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.follow_bigimg_ad_card;
    }
}

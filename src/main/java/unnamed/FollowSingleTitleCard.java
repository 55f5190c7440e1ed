/*
 * Renders a followed-source card that shows a user header, a single title, footer counts and
 * follow buttons. createHolder builds the holder through findHeaderLayout, and bindViews later
 * casts itemHolder back to FollowSingleTitleViewHolder to reach its views. bindViews stops early
 * on invalid data or a null bean. Otherwise it records the statistic position on the link, hides
 * the hotspot header image, and then passes each view group to ChannelItemRenderUtil and
 * FollowButtonBinder in turn.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowSingleTitleViewHolder;
import com.calrebex.news.R;

public class FollowSingleTitleCard extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        // The result is returned as the base holder type, but it is a FollowSingleTitleViewHolder,
        // which every cast in bindViews depends on.
        return findHeaderLayout(view);
    }

    public FollowSingleTitleViewHolder findHeaderLayout(View view) {
        return new FollowSingleTitleViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean channelItemBean = data.getData();
        if (channelItemBean == null) {
            return;
        }
        // Only the link's presence is checked here; the page statistic bean it returns is used
        // without a null check.
        if (channelItemBean.getLink() != null) {
            channelItemBean.getLink().getPageStatisticBean().setRnum(statisticPosition);
        }

        ((FollowSingleTitleViewHolder) itemHolder).hotspotHeaderImage.setVisibility(View.GONE);

        //Part 1
        ChannelItemRenderUtil.bindUserHead(context, ((FollowSingleTitleViewHolder) itemHolder).headerView, ((FollowSingleTitleViewHolder) itemHolder).wemediaName,
                ((FollowSingleTitleViewHolder) itemHolder).wemediaIntro, channelItemBean, channel, ((FollowSingleTitleViewHolder) itemHolder).wemediaTag, null, -1, true);

        //Part 2
        ((FollowSingleTitleViewHolder) itemHolder).followTitleLayout.setPadding(DensityUtil.dpToPx(12f),DensityUtil.dpToPx(0f),DensityUtil.dpToPx(12f),DensityUtil.dpToPx(16f));
        // The title is bound twice: here with only the text view, and again under FooterInfo with
        // channel, item view and statistic position.
        ChannelItemRenderUtil.bindTitle(context, channelItemBean, ((FollowSingleTitleViewHolder) itemHolder).titleText);

        //Part 3
        ChannelItemRenderUtil.bindFooterCounts(channelItemBean, ((FollowSingleTitleViewHolder) itemHolder).sourceCommentLayout, ((FollowSingleTitleViewHolder) itemHolder).timeText, ((FollowSingleTitleViewHolder) itemHolder).commentText);

        //FooterInfo
        ChannelItemRenderUtil.bindTitle(context, channelItemBean, ((FollowSingleTitleViewHolder) itemHolder).titleText, channel, itemView, statisticPosition);

        //Follow
        FollowButtonBinder.bindFollow(context, channelItemBean.getSubscribe(), ((FollowSingleTitleViewHolder) itemHolder).cancelSubscribeButton,
                ((FollowSingleTitleViewHolder) itemHolder).addSubscribeButton, ((FollowSingleTitleViewHolder) itemHolder).deleteButton, itemView, position, this);
    }

    @Override
    public int getLayoutRes() {
        // This layout must contain every view that FollowSingleTitleViewHolder looks up.
        return R.layout.follow_layout_single_title;
    }
}

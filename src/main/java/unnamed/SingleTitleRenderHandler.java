/*
 * Binds a standard single-title news row by handing each part of the view holder to
 * ChannelItemRenderUtil in turn, from header and labels through title, source, time, comments,
 * summary and vote container. The generic parameters type the data as ItemData of ChannelItemBean,
 * so getData needs no cast. Two refresh hooks rebind only the time or only the user header.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SingleTitleChannelViewHolder;
import com.calrebex.news.R;

public class SingleTitleRenderHandler extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View rootView) {
        return findHeaderLayout(rootView);
    }


    public SingleTitleChannelViewHolder findHeaderLayout(View p_view) {
        return new SingleTitleChannelViewHolder(p_view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }

        // Binding stops early on invalid data, a missing holder or a missing item bean, and the
        // views are left as they were.
        if (holder == null) {
            return;
        }
        final ChannelItemBean channelItemBean = data.getData();
        if (channelItemBean == null) {
            return;
        }

        ChannelItemRenderUtil.bindUserHeader(context,channelItemBean, ((SingleTitleChannelViewHolder) holder).itemHeader, channel, statisticPosition);
        ChannelItemRenderUtil.bindTopLabel(context, channelItemBean, statisticPosition, channel, ((SingleTitleChannelViewHolder) holder).topLabelLayout, ((SingleTitleChannelViewHolder) holder).topLabelIcon, ((SingleTitleChannelViewHolder) holder).topLabelArrow, ((SingleTitleChannelViewHolder) holder).topLabelTitle);
        ChannelItemRenderUtil.bindTitle(context, channelItemBean, ((SingleTitleChannelViewHolder) holder).titleText, channel, itemView, statisticPosition);
        ChannelItemRenderUtil.bindSourceLabel(context, ((SingleTitleChannelViewHolder) holder).itemHeader, channelItemBean, ((SingleTitleChannelViewHolder) holder).namingAdvIcon, ((SingleTitleChannelViewHolder) holder).sourceIconLayout, ((SingleTitleChannelViewHolder) holder).sourceIcon, ((SingleTitleChannelViewHolder) holder).sourceText);
        ChannelItemRenderUtil.bindTypeIcon(context, channelItemBean, ((SingleTitleChannelViewHolder) holder).smallIcon);
        RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag(channelItemBean);
        // The recommendation tag and the hot label are exclusive. Showing the tag hides the hot
        // label; otherwise the tag layout is hidden and the hot label gets the item's icon.
        if (ChannelItemRenderUtil.shouldShowTag(recomTag)) {
            ChannelItemRenderUtil.bindRecomTagView(recomTag, ((SingleTitleChannelViewHolder) holder).recomReasonLayout, ((SingleTitleChannelViewHolder) holder).recomReasonIcon, ((SingleTitleChannelViewHolder) holder).recomReasonName);
            ((SingleTitleChannelViewHolder) holder).advLabel.setVisibility(View.GONE);
        } else {
            ((SingleTitleChannelViewHolder) holder).recomReasonLayout.setVisibility(View.GONE);
            ChannelItemRenderUtil.setHotLabelIcon(((SingleTitleChannelViewHolder) holder).advLabel, channelItemBean.getIcon());
        }

        ChannelItemRenderUtil.bindLiveLabel(context, channelItemBean, ((SingleTitleChannelViewHolder) holder).livingText);
        ChannelItemRenderUtil.bindTitle(context, channelItemBean, ((SingleTitleChannelViewHolder) holder).titleText);

        ChannelItemRenderUtil.bindTimeAndComment(context, channelItemBean, ((SingleTitleChannelViewHolder) holder).itemTime, ((SingleTitleChannelViewHolder) holder).itemComment);
        ChannelItemRenderUtil.bindCommentClick(context, channelItemBean, ((SingleTitleChannelViewHolder) holder).titleText, channel, itemView, statisticPosition, ((SingleTitleChannelViewHolder) holder).itemComment);

        //添加点击事件
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), itemView, data, context, position, channel);
        ChannelItemRenderUtil.bindSummary(context, channelItemBean, statisticPosition, channel, ((SingleTitleChannelViewHolder) holder).summaryOrUpCommentLayout, ((SingleTitleChannelViewHolder) holder).summaryOrCommentLayout, ((SingleTitleChannelViewHolder) holder).summaryOrCommentText, ((SingleTitleChannelViewHolder) holder).upCommentLayout, ((SingleTitleChannelViewHolder) holder).upCommentContent, ((SingleTitleChannelViewHolder) holder).upCommentAvatar);


        // The ad exposure is reported on each bind that reaches this line.
        ChannelItemRenderUtil.reportAdvertExposure(channelItemBean, channel);

        // Read after bindSummary, so it sees the summary's new visibility. The value is 10 when
        // the layout is visible or invisible and 8 only when it is GONE, and it is passed to the
        // vote container.
        int margin = ((SingleTitleChannelViewHolder) holder).summaryOrCommentLayout.getVisibility() != View.GONE ? 10 : 8;
        LayoutUtils.setTitleTextSize(((SingleTitleChannelViewHolder) holder).titleText);
        ChannelItemRenderUtil.bindVoteContainer(channelItemBean, ((SingleTitleChannelViewHolder) holder).titleText, channel, statisticPosition, ((SingleTitleChannelViewHolder) holder).pkLayoutContainer, margin, 0);


    }

    /**
     * Rebinds only the time text. It reads data and holder without the checks bindViews makes, so
     * both must already be set.
     */
    @Override
    protected void onRefreshByTime() {
        ChannelItemBean channelItemBean = data.getData();
        ChannelItemRenderUtil.bindTimeOnly(((SingleTitleChannelViewHolder) holder).itemTime, channelItemBean);
    }


    /**
     * Rebinds only the user header, with the same arguments bindViews uses.
     */
    @Override
    protected void onRefreshByFollow() {
        ChannelItemBean channelItemBean = data.getData();
        ChannelItemRenderUtil.bindUserHeader(context,channelItemBean, ((SingleTitleChannelViewHolder) holder).itemHeader, channel, statisticPosition);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_new_sing_title;
    }


}

/*
 * Binds the single-title related-news row from a ChannelItemBean into a
 * SingleTitleChannelViewHolder, handing each area to ChannelItemRenderUtil or ChannelCardUtil in a
 * fixed order. The order runs: top label, title, header, source label, type icon, reason or hot
 * label, text, time and comment, summary, exposure report, vote container. Unlike the normal row,
 * time and comment are always bound. The vote container's spacing depends on whether the summary
 * ended up visible, so the summary must be bound before it. onRefreshByTime and onRefreshByFollow
 * rebind only the time text or the header.
 */
package unnamed;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SingleTitleChannelViewHolder;
import com.calrebex.news.R;

/**
 * 详情页相关新闻单标题样式
 */
public class SingleTitleRender extends ChannelCardBase {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.doc_relative_new_single_title;
    }

    public SingleTitleChannelViewHolder findHeaderLayout(View itemView) {
        return new SingleTitleChannelViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) return;
        // Holder is checked because every step below casts and dereferences it.
        if (holder == null) {
            return;
        }
        // The cast assumes a ChannelItemBean payload; any other type throws ClassCastException.
        final ChannelItemBean source = (ChannelItemBean) data.getData();
        if (source == null) {
            return;
        }
        ChannelItemRenderUtil.bindTopLabel(context, source,
                statisticPosition, channel, ((SingleTitleChannelViewHolder) holder).topLabelLayout, ((SingleTitleChannelViewHolder) holder).topLabelIcon,
                ((SingleTitleChannelViewHolder) holder).topLabelArrow, ((SingleTitleChannelViewHolder) holder).topLabelTitle);

        ChannelItemRenderUtil.bindTitle(context, source, ((SingleTitleChannelViewHolder) holder).titleText, channel, itemView, statisticPosition);

        // 绑定 Header
        ChannelItemRenderUtil.bindUserHeader(context, source, ((SingleTitleChannelViewHolder) holder).itemHeader, channel, statisticPosition);

        //更新命名广告模块
        ChannelItemRenderUtil.bindSourceLabel(
                context,
                ((SingleTitleChannelViewHolder) holder).itemHeader,
                source,
                ((SingleTitleChannelViewHolder) holder).namingAdvIcon,
                ((SingleTitleChannelViewHolder) holder).sourceIconLayout,
                ((SingleTitleChannelViewHolder) holder).sourceIcon,
                ((SingleTitleChannelViewHolder) holder).sourceText);

        // 绑定 smallIcon
        ChannelItemRenderUtil.bindTypeIcon(context, source, ((SingleTitleChannelViewHolder) holder).smallIcon);

        // Here the tag is built and tested through ChannelCardUtil. A shown reason hides only the
        // ad label; otherwise the reason row is hidden and the hot label icon comes from the
        // item's icon.
        RecomTag recomTag = ChannelCardUtil.getRecomTag(source);
        if (ChannelCardUtil.hasRecomTag(recomTag)) {
            ChannelCardUtil.bindRecomReason(recomTag,
                    ((SingleTitleChannelViewHolder) holder).recomReasonLayout, ((SingleTitleChannelViewHolder) holder).recomReasonIcon, ((SingleTitleChannelViewHolder) holder).recomReasonName);
            ((SingleTitleChannelViewHolder) holder).advLabel.setVisibility(View.GONE);
        } else {
            ((SingleTitleChannelViewHolder) holder).recomReasonLayout.setVisibility(View.GONE);
            ChannelCardUtil.setHotLabelIcon(((SingleTitleChannelViewHolder) holder).advLabel, source.getIcon());
        }

        // 绑定文本内容
        ChannelItemRenderUtil.bindTitleText(context, source, ((SingleTitleChannelViewHolder) holder).titleText);

        // The plain time and comment binding is used, with no topic styling; the comment color is
        // then forced gray, replacing any color this call set.
        ChannelItemRenderUtil.bindTimeAndComment(context, source, ((SingleTitleChannelViewHolder) holder).itemTime, ((SingleTitleChannelViewHolder) holder).itemComment);
        int grayColor = ContextCompat.getColor(context, R.color.day_9E9E9E_night_626266);
        ((SingleTitleChannelViewHolder) holder).itemComment.setTextColor(grayColor);
        // Comment taps are wired with the same channel, statisticPosition and itemView as the
        // title binding.
        ChannelItemRenderUtil.bindCommentClick(
                context, source, ((SingleTitleChannelViewHolder) holder).titleText, channel,
                itemView, statisticPosition, ((SingleTitleChannelViewHolder) holder).itemComment);

        // 绑定 summary
        if (source instanceof ChannelItemBean) {
            ChannelItemRenderUtil.bindSummary(
                    context,
                    source,
                    statisticPosition,
                    channel,
                    ((SingleTitleChannelViewHolder) holder).summaryOrUpCommentLayout,
                    ((SingleTitleChannelViewHolder) holder).summaryOrCommentLayout,
                    ((SingleTitleChannelViewHolder) holder).summaryOrCommentText,
                    ((SingleTitleChannelViewHolder) holder).upCommentLayout,
                    ((SingleTitleChannelViewHolder) holder).upCommentContent,
                    ((SingleTitleChannelViewHolder) holder).upCommentAvatar);
        }
        // Exposure is reported on every bind.
        ChannelItemRenderUtil.reportAdvertExposure(source, channel);

        // Read after bindSummary so it reflects this item: a visible summary gives 10, a hidden
        // one 8. The value is passed to bindVoteContainer as its first spacing argument, with 0 as
        // the second.
        int mSummaryMarginBottom = ((SingleTitleChannelViewHolder) holder).summaryOrCommentLayout.getVisibility() != View.GONE ? 10 : 8;
        LayoutUtils.setTitleTextSize(((SingleTitleChannelViewHolder) holder).titleText);
        // 绑定 PK 相关逻辑
        ChannelItemRenderUtil.bindVoteContainer(source, ((SingleTitleChannelViewHolder) holder).titleText, channel,
                statisticPosition, ((SingleTitleChannelViewHolder) holder).pkLayoutContainer, mSummaryMarginBottom, 0);
    }

    @Override
    protected void onRefreshByTime() {
        // Assumes an earlier successful bind, since data and holder are cast without checks.
        ChannelCardUtil.setTimeText((ChannelItemBean) data.getData(), ((SingleTitleChannelViewHolder) holder).itemTime);
    }

    @Override
    protected void onRefreshByFollow() {
        // Repeats the header binding from bindViews without rebinding anything else.
        ChannelItemRenderUtil.bindUserHeader(context, (ChannelItemBean) data.getData(), ((SingleTitleChannelViewHolder) holder).itemHeader, channel, statisticPosition);
    }

}

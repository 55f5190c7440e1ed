/*
 * Renders a title-only card in a single pass through the shared render utility: header, top label,
 * title, source, type icon, live label, time and comment, dislike button, column label, summary or
 * hot comment, and a vote container. The summary must be bound before the vote container, because
 * the container's bottom padding comes from the summary layout's visibility. onRefreshByFollow
 * re-binds only the user header after a follow change.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SingleTitleChannelViewHolder;
import com.calrebex.news.R;

public class SquareSingleTitleRenderHandler extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    /**
     * Wraps the inflated view in SingleTitleChannelViewHolder, the type every cast in bindViews
     * expects.
     */
    public SingleTitleChannelViewHolder findHeaderLayout(final View itemView) {
        return new SingleTitleChannelViewHolder(itemView);
    }

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    @Override
    protected void bindViews() {

        // Invalid data or a null item returns with nothing bound.
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean item = data.getData();
        if (item == null) {
            return;
        }

        ChannelItemRenderUtil.bindUserHeader(context, item, ((SingleTitleChannelViewHolder) viewHolder).itemHeader, channel, statisticPosition);
        ChannelItemRenderUtil.bindTopLabel(context, item, statisticPosition, channel, ((SingleTitleChannelViewHolder) viewHolder).topLabelLayout, ((SingleTitleChannelViewHolder) viewHolder).topLabelIcon, ((SingleTitleChannelViewHolder) viewHolder).topLabelArrow, ((SingleTitleChannelViewHolder) viewHolder).topLabelTitle);
        ChannelItemRenderUtil.bindTitleText(context, item, ((SingleTitleChannelViewHolder) viewHolder).titleText, channel, itemView, statisticPosition);
        ChannelItemRenderUtil.bindSourceLabel(context, ((SingleTitleChannelViewHolder) viewHolder).itemHeader, item, ((SingleTitleChannelViewHolder) viewHolder).namingAdvIcon, ((SingleTitleChannelViewHolder) viewHolder).sourceIconLayout, ((SingleTitleChannelViewHolder) viewHolder).sourceIcon, ((SingleTitleChannelViewHolder) viewHolder).sourceText);
        ChannelItemRenderUtil.bindTypeIcon(context, item, ((SingleTitleChannelViewHolder) viewHolder).smallIcon);

        final RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag((Object) item);
        // A shown reason hides only the advert label; otherwise the reason row hides and the hot
        // label is set from the item icon.
        if (ChannelItemRenderUtil.shouldShowTag(recomTag)) {
            ChannelItemRenderUtil.bindRecomTagView(recomTag, ((SingleTitleChannelViewHolder) viewHolder).recomReasonLayout, ((SingleTitleChannelViewHolder) viewHolder).recomReasonIcon, ((SingleTitleChannelViewHolder) viewHolder).recomReasonName);
            ((SingleTitleChannelViewHolder) viewHolder).advLabel.setVisibility(View.GONE);
        } else {
            ((SingleTitleChannelViewHolder) viewHolder).recomReasonLayout.setVisibility(View.GONE);
            ChannelItemRenderUtil.setHotLabelIcon(((SingleTitleChannelViewHolder) viewHolder).advLabel, item.getIcon());
        }

        ChannelItemRenderUtil.bindLiveLabel(context, (Object) item, ((SingleTitleChannelViewHolder) viewHolder).livingText);
        ChannelItemRenderUtil.bindTitleText(context, (Object) item, (TextView) ((SingleTitleChannelViewHolder) viewHolder).titleText);
        // The time and comment labels are always bound here, whether or not a reason or source is
        // shown.
        ChannelItemRenderUtil.bindTimeAndComment(context, item, ((SingleTitleChannelViewHolder) viewHolder).itemTime, ((SingleTitleChannelViewHolder) viewHolder).itemComment);
        ChannelItemRenderUtil.bindCommentClick(context, item, ((SingleTitleChannelViewHolder) viewHolder).titleText, channel, itemView, statisticPosition, ((SingleTitleChannelViewHolder) viewHolder).itemComment);

        // The dislike button uses the callback the base class provides for this channel.
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), itemView, item, context, position, channel);

        //方形锚点
        ChannelItemRenderUtil.bindColumnLabel(context, item, ((SingleTitleChannelViewHolder) viewHolder).squareItemHeader, channel, statisticPosition);
        //上热评
        ChannelItemRenderUtil.bindSummary(context, item, statisticPosition, channel, ((SingleTitleChannelViewHolder) viewHolder).summaryOrUpCommentLayout, ((SingleTitleChannelViewHolder) viewHolder).summaryOrCommentLayout, ((SingleTitleChannelViewHolder) viewHolder).summaryOrCommentText, ((SingleTitleChannelViewHolder) viewHolder).upCommentLayout, ((SingleTitleChannelViewHolder) viewHolder).upCommentContent, ((SingleTitleChannelViewHolder) viewHolder).upCommentAvatar);
        // Advert exposure is reported on every bind that reaches this point.
        ChannelItemRenderUtil.reportAdvertExposure(item, channel);

        // The padding is 8 when the summary layout is GONE and 10 otherwise; for example an item
        // with a summary gets 10. It is read after bindSummary so it reflects this item.
        final int publishOneLinePaddingBottom = ((SingleTitleChannelViewHolder) viewHolder).summaryOrCommentLayout.getVisibility() == View.GONE ? 8 : 10;
        LayoutUtils.setTitleTextSize(((SingleTitleChannelViewHolder) viewHolder).titleText);
        //pk&问答
        ChannelItemRenderUtil.bindVoteContainer(item, ((SingleTitleChannelViewHolder) viewHolder).titleText, channel, statisticPosition, ((SingleTitleChannelViewHolder) viewHolder).pkLayoutContainer, publishOneLinePaddingBottom, 0);
    }

    @Override
    protected void onRefreshByFollow() {
        // Re-binds only the user header from the current data.
        ChannelItemRenderUtil.bindUserHeader(context, data.getData(), ((SingleTitleChannelViewHolder) viewHolder).itemHeader, channel, statisticPosition);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_square_list_new_sing_title;
    }
}

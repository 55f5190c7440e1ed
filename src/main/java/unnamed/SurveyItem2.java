/*
 * Binds a news voting card: title and vote container go into the content text, the user header and
 * summary fill the top, and bindSurvey wires the bottom tools row for comment count and click,
 * sharing, and like state. The like state is read from VoteUtils by document id before drawing,
 * and onRefreshByLike and onRefreshByFollow redraw just the like view or the header when those
 * states change.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SurveyViewHolder;
import com.calrebex.news.R;

/**
 * 新闻投票
 *
 */
public class SurveyItem2 extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public SurveyViewHolder findHeaderLayout(View view) {
        return new SurveyViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        // Besides invalid data, a bind without context, root view or holder is skipped, since
        // every later step dereferences them.
        if (context == null || itemView == null || holder == null) {
            return;
        }
        ChannelItemBean bean = this.data.getData();
        if (bean == null) {
            return;
        }
        //标题
        ChannelItemRenderUtil.bindTitle(context, bean, ((SurveyViewHolder) holder).contentText, channel, itemView, statisticPosition);

        //头部信息
        ChannelItemRenderUtil.bindUserHeader(context, bean, ((SurveyViewHolder) holder).itemHeader, channel, statisticPosition);
        // Checked after bindUserHeader has run, so the time text is bound only when that call left
        // the header visible.
        if (((SurveyViewHolder) holder).itemHeader.getVisibility() == View.VISIBLE) {
            ChannelItemRenderUtil.bindTimeOnly(
                    ((SurveyViewHolder) holder).timeText, bean
            );
        }

        ChannelItemRenderUtil.bindTitle(
                context, bean, ((SurveyViewHolder) holder).contentText
        );
        ChannelItemRenderUtil.bindVoteContainer(
                bean, ((SurveyViewHolder) holder).contentText, channel, statisticPosition,
                ((SurveyViewHolder) holder).pkLayoutContainer, View.GONE, View.VISIBLE
        );
        ChannelItemRenderUtil.bindSummary(context, bean, statisticPosition, channel,
                ((SurveyViewHolder) holder).summaryCommentLayout, ((SurveyViewHolder) holder).summaryOrCommentLayout,
                ((SurveyViewHolder) holder).summaryOrCommentText,
                ((SurveyViewHolder) holder).upCommentLayout, ((SurveyViewHolder) holder).upCommentContent,
                ((SurveyViewHolder) holder).upCommentAvatar);
        ((SurveyViewHolder) holder).toolsLayout.setVisibility(View.VISIBLE);
        bindSurvey((SurveyViewHolder) holder, bean, channel, statisticPosition);

        //处理底部
        ((SurveyViewHolder) holder).bottomSpace.setVisibility(View.GONE);
    }

    /**
     * Comment and share counts come from the bean, comment taps go through bindCommentClick with
     * no item view, and a tap on the share row calls openSurvey for this bean.
     */
    private void bindSurvey(SurveyViewHolder holder, ChannelItemBean bean, Channel channel, String statisticPosition) {
        //评论
        ChannelItemRenderUtil.bindCommentCountText(holder.commentCountText, bean);
        ChannelItemRenderUtil.bindCommentClick(
                holder.commentLayout.getContext(), bean, holder.commentCountText,
                channel, null, statisticPosition, holder.commentLayout
        );

        //分享
        ChannelItemRenderUtil.bindShareCount(bean, holder.shareCountText);
        holder.shareLayout.setOnClickListener(v -> openSurvey(holder, bean, channel, v));

        //点赞
        bean.setIsLike("1".equals(VoteUtils.getFirstState(bean.getDocumentId())));
        // The like flag set just above is true only when VoteUtils reports "1" for this document;
        // any other or null state counts as not liked, and bindLikeState draws from that flag.
        ChannelItemRenderUtil.bindLikeState(holder.praiseTrampleView, bean, channel);
        // The bean rides on the like view as its tag and is replaced on every bind, so it matches
        // the item currently shown.
        holder.praiseTrampleView.setTag(bean);
    }

    /**
     * Takes the holder but only uses the share layout's context to share the bean.
     */
    private static void openSurvey(SurveyViewHolder holder, ChannelItemBean bean, Channel channel, View v) {
        Context context = holder.shareLayout.getContext();
        ChannelItemRenderUtil.shareItem(context, bean, channel);
    }

    @Override
    protected void onRefreshByLike() {
        // Skips the redraw when the like view is hidden.
        if (((SurveyViewHolder) holder).praiseTrampleView.getVisibility() == View.VISIBLE) {
            ChannelItemRenderUtil.bindLikeState(
                    ((SurveyViewHolder) holder).praiseTrampleView, data.getData(), channel
            );
        }
    }

    @Override
    protected void onRefreshByFollow() {
        ChannelItemRenderUtil.bindUserHeader(context, this.data.getData(), ((SurveyViewHolder) holder).itemHeader, channel, statisticPosition);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_survey;
    }
}

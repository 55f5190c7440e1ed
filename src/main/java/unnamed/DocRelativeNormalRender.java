/*
 * Binds the normal related-news row on a detail page from a ChannelItemBean into a
 * NormalChannelViewHolder, handing each area to ChannelItemRenderUtil. Two derived flags steer the
 * metadata line: hasRecomTag, meaning a recommendation reason is shown, and hasAdvArea, the result
 * of bindSourceLabel. When both are set, time and comment are hidden; otherwise they are shown in
 * a style chosen by isTopic. After binding, a one-shot pre-draw listener counts the title's lines
 * and adjusts the left wrapper's height and gravity and the top wrapper's bottom padding.
 * onRefreshByTime and onRefreshByFollow rebind only the time text or the user header.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.NormalChannelViewHolder;
import com.calrebex.news.R;

/**
 * 详情页相关新闻普通样式
 */
public class DocRelativeNormalRender extends ChannelCardBase {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.doc_relative_new_normal;
    }

    public NormalChannelViewHolder findHeaderLayout(View itemView) {
        return new NormalChannelViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) return;
        // Holder is checked because every later step casts and dereferences it.
        if (holder == null) {
            return;
        }
        // The cast assumes the payload is a ChannelItemBean; any other type throws
        // ClassCastException here.
        final ChannelItemBean source = (ChannelItemBean) data.getData();
        if (source == null) {
            return;
        }
        ChannelItemRenderUtil.bindTopLabel(context, source,
                statisticPosition, channel, ((NormalChannelViewHolder) holder).topLabelLayout, ((NormalChannelViewHolder) holder).topLabelIcon,
                ((NormalChannelViewHolder) holder).topLabelArrow, ((NormalChannelViewHolder) holder).topLabelTitle);

        ChannelItemRenderUtil.bindTitle(context, source, ((NormalChannelViewHolder) holder).leftText, channel, itemView, statisticPosition);

        ChannelItemRenderUtil.bindNormalThumbnail(source, context, (NormalChannelViewHolder) holder);

        //广告和阅读推荐理由另算
        RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag(source);
        // Whether the reason row appears is decided from the built tag; the same flag also feeds
        // the time and comment decision further down.
        boolean hasRecomTag = ChannelItemRenderUtil.shouldShowTag(recomTag);

        // Besides binding the source area, this call returns whether an ad or naming area is
        // shown; that result combines with hasRecomTag below.
        boolean hasAdvArea = ChannelItemRenderUtil.bindSourceLabel(
                context,
                ((NormalChannelViewHolder) holder).itemHeader,
                source,
                ((NormalChannelViewHolder) holder).namingAdvIcon,
                ((NormalChannelViewHolder) holder).sourceIconLayout,
                ((NormalChannelViewHolder) holder).sourceIcon,
                ((NormalChannelViewHolder) holder).sourceText);

        // 绑定 smallIcon
        ChannelItemRenderUtil.bindTypeIcon(context, source, ((NormalChannelViewHolder) holder).smallIcon);

        // A shown recommendation reason hides both the ad label and the item type. Without one,
        // the reason row is hidden and the hot label icon is set from the item's icon.
        if (hasRecomTag) {
            ChannelItemRenderUtil.bindRecomTagView(recomTag,
                    ((NormalChannelViewHolder) holder).recomReasonLayout, ((NormalChannelViewHolder) holder).recomReasonIcon, ((NormalChannelViewHolder) holder).recomReasonName);
            ((NormalChannelViewHolder) holder).advLabel.setVisibility(View.GONE);
            ((NormalChannelViewHolder) holder).itemType.setVisibility(View.GONE);
        } else {
            ((NormalChannelViewHolder) holder).recomReasonLayout.setVisibility(View.GONE);
            ChannelItemRenderUtil.setHotLabelIcon(((NormalChannelViewHolder) holder).advLabel, source.getIcon());
        }

        ChannelItemRenderUtil.bindLivingSubscribeIcon(context, source, ((NormalChannelViewHolder) holder).livingSubscribeIcon);

        // 绑定文本内容
        ChannelItemRenderUtil.bindTitleText(context, source, ((NormalChannelViewHolder) holder).leftText);
        // Worked cases: with both a reason and an ad area, time and comment are hidden; with
        // exactly one of them, isTopic is true; with neither, isTopic is false. In the last two
        // cases the comment is still colored gray and made clickable.
        if (hasRecomTag && hasAdvArea) {
            ((NormalChannelViewHolder) holder).itemTime.setVisibility(View.GONE);
            ((NormalChannelViewHolder) holder).itemComment.setVisibility(View.GONE);
        } else {

            boolean isTopic = (hasRecomTag || hasAdvArea);
            ChannelItemRenderUtil.bindTimeAndCommentStyled(context, source, ((NormalChannelViewHolder) holder).itemTime, ((NormalChannelViewHolder) holder).itemComment, isTopic);
            // The color is set after bindTimeAndCommentStyled, so it replaces any comment color
            // that call applied.
            int grayColor = ContextCompat.getColor(context, R.color.day_9E9E9E_night_626266);
            ((NormalChannelViewHolder) holder).itemComment.setTextColor(grayColor);
            ChannelItemRenderUtil.bindCommentClick(
                context, source, ((NormalChannelViewHolder) holder).leftText, channel,
                    itemView, statisticPosition, ((NormalChannelViewHolder) holder).itemComment);
        }

        // The same header call is repeated alone by onRefreshByFollow.
        ChannelItemRenderUtil.bindUserHeader(context, source, ((NormalChannelViewHolder) holder).itemHeader, channel, statisticPosition);
        // 隐藏反馈区域，并在绘制前按标题行数调整布局
        bindPreDraw(context, itemView, (NormalChannelViewHolder) holder, position, source, channel);

        if (source instanceof ChannelItemBean) {
            ChannelItemRenderUtil.bindSummary(
                    context,
                    source,
                    statisticPosition,
                    channel,
                    ((NormalChannelViewHolder) holder).summaryOrUpCommentLayout,
                    ((NormalChannelViewHolder) holder).summaryOrCommentLayout,
                    ((NormalChannelViewHolder) holder).summaryOrCommentText,
                    ((NormalChannelViewHolder) holder).upCommentLayout,
                    ((NormalChannelViewHolder) holder).upCommentContent,
                    ((NormalChannelViewHolder) holder).upCommentAvatar);
        }
        // Exposure is reported on every bind of this row.
        ChannelItemRenderUtil.reportAdvertExposure(source, channel);

        // 绑定 PK 相关逻辑
        ChannelItemRenderUtil.bindSurveyContainer(source, ((NormalChannelViewHolder) holder).leftText, channel,
                statisticPosition, ((NormalChannelViewHolder) holder).pkLayoutContainer, 0, 13);
        LayoutUtils.setTitleTextSize(((NormalChannelViewHolder) holder).leftText);
    }

    private void bindPreDraw(final Context context, final View itemView,
                             final NormalChannelViewHolder holder, final int position,
                             final Object source, final Channel channel) {
        // Anything that is not a ChannelItemBean returns at once, leaving the feedback areas as
        // they were.
        if (!(source instanceof ChannelItemBean)) {
            return;
        }

        holder.feedbackBottomClickArea.setVisibility(View.GONE);
        holder.feedbackLeftImage.setVisibility(View.GONE);
        holder.feedbackLeftClickArea.setVisibility(View.GONE);

        holder.leftText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the adjustment runs once per bind rather
                // than on every frame; returning true lets this draw go ahead.
                holder.leftText.getViewTreeObserver().removeOnPreDrawListener(this);
                // Deferred to pre-draw so that getMeasuredWidth reflects the measured title; at
                // bind time the view may not have been measured yet.
                adjustLineLayout(context, holder);
                return true;
            }
        });
    }

    /**
     * Lays the title out with TextLayoutUtil at its measured width to count lines, then picks the
     * left wrapper's layout. One line fills the parent height and is centred vertically; two lines
     * fill the parent only on special screens and wrap otherwise; three or more wrap. For one or
     * two lines, the top wrapper's bottom padding is set to the dimen value; for more lines it
     * keeps its current padding.
     */
    private void adjustLineLayout(Context context, NormalChannelViewHolder holder) {
        int lineCount =
                TextLayoutUtil.createStaticLayout(holder.leftText, holder.leftText.getText(),
                        holder.leftText.getMeasuredWidth()).getLineCount();
        Logger.verbose("DocRelativeNormalRenderHandler", " count is " + lineCount + " width is " + holder.leftText.getMeasuredWidth());
        // Layouts without this wrapper skip the adjustment entirely.
        if (holder.newItemLeftWrapper != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.newItemLeftWrapper.getLayoutParams();
            Resources resources = context.getResources();
            int top =
                    (int) resources.getDimension(R.dimen.doc_relative_new_item_padding_top_bottom);
            layoutParams.gravity = -1;
            if (lineCount == 1) {
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                holder.listTopWrapper.setPadding(holder.listTopWrapper.getPaddingLeft(),
                        holder.listTopWrapper.getPaddingTop(),
                        holder.listTopWrapper.getPaddingRight(),
                        top);
            } else if (lineCount == 2) {
                //根据屏幕类型重新设置左边wrapper的高度，并调整其父布局的padding bottom
                layoutParams.height =
                        DeviceInfoUtils.hasSpecialScreen() ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;
                holder.listTopWrapper.setPadding(holder.listTopWrapper.getPaddingLeft(),
                        holder.listTopWrapper.getPaddingTop(),
                        holder.listTopWrapper.getPaddingRight(),
                        top);
            } else {
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            // With three or more lines the wrapper wraps its content and keeps the default gravity.
            holder.newItemLeftWrapper.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onRefreshByTime() {
        // Assumes an earlier successful bind, since data and holder are cast and used without
        // checks.
        ChannelItemRenderUtil.bindTimeText((ChannelItemBean) data.getData(), ((NormalChannelViewHolder) holder).itemTime);
    }

    @Override
    protected void onRefreshByFollow() {
        ChannelItemRenderUtil.bindUserHeader(context, (ChannelItemBean) data.getData(), ((NormalChannelViewHolder) holder).itemHeader, channel, statisticPosition);
    }

}

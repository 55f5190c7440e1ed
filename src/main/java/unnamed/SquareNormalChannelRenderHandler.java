/*
 * Renders a standard news card with title, thumbnail, source, time and comment labels, then
 * reshapes it once the title's line count is known. bindViews fills the labels through the shared
 * render utility and registers a one-shot pre-draw listener. When that fires, applyLineCountLayout
 * measures the title's lines at its measured width and chooses the wrapper height, the bottom
 * padding, where the tag row sits and which close area and anchor the dislike control uses.
 * moveTagView detaches and re-parents the tag row, and in the one- and two-line cases also the
 * left close area. Any other line count leaves all three feedback views hidden, as the deferral
 * step set them.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.NormalChannelViewHolder;
import com.calrebex.news.R;

public class SquareNormalChannelRenderHandler extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>>{

    /**
     * Wraps the inflated view in NormalChannelViewHolder; every cast in bindViews relies on
     * createHolder having returned this type.
     */
    public NormalChannelViewHolder findHeaderLayout(final View itemView) {
        return new NormalChannelViewHolder(itemView);
    }

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    @Override
    protected void bindViews() {
        // Invalid data or a null item returns before any view is bound or any pre-draw listener is
        // added.
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean item = data.getData();
        if (item == null) {
            return;
        }

        ChannelItemRenderUtil.bindUserHeader(context, item, ((NormalChannelViewHolder) viewHolder).itemHeader, channel, statisticPosition);
        ChannelItemRenderUtil.bindTopLabel(context, item, statisticPosition, channel, ((NormalChannelViewHolder) viewHolder).topLabelLayout, ((NormalChannelViewHolder) viewHolder).topLabelIcon, ((NormalChannelViewHolder) viewHolder).topLabelArrow, ((NormalChannelViewHolder) viewHolder).topLabelTitle);
        // This overload also receives itemView and the statistic position along with the channel.
        ChannelItemRenderUtil.bindTitleText(context, item, ((NormalChannelViewHolder) viewHolder).leftText, channel, itemView, statisticPosition);
        ChannelItemRenderUtil.bindNormalThumbnail(item, context, (NormalChannelViewHolder) viewHolder);

        final RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag((Object) item);
        // 显示推荐理由
        final boolean isRecomTagShow = ChannelItemRenderUtil.shouldShowTag(recomTag);
        // 显示（订阅）来源
        final boolean isSourceShow = ChannelItemRenderUtil.bindSourceLabel(context, ((NormalChannelViewHolder) viewHolder).itemHeader, item, ((NormalChannelViewHolder) viewHolder).namingAdvIcon, ((NormalChannelViewHolder) viewHolder).sourceIconLayout, ((NormalChannelViewHolder) viewHolder).sourceIcon, ((NormalChannelViewHolder) viewHolder).sourceText);

        ChannelItemRenderUtil.bindTypeIcon(context, item, ((NormalChannelViewHolder) viewHolder).smallIcon);
        // A shown recommendation reason hides both the advert label and the item type; otherwise
        // the reason row hides and the hot label is set from the item icon.
        if (isRecomTagShow) {
            ChannelItemRenderUtil.bindRecomTagView(recomTag, ((NormalChannelViewHolder) viewHolder).recomReasonLayout, ((NormalChannelViewHolder) viewHolder).recomReasonIcon, ((NormalChannelViewHolder) viewHolder).recomReasonName);

            ((NormalChannelViewHolder) viewHolder).advLabel.setVisibility(View.GONE);
            ((NormalChannelViewHolder) viewHolder).itemType.setVisibility(View.GONE);
        } else {
            ((NormalChannelViewHolder) viewHolder).recomReasonLayout.setVisibility(View.GONE);
            ChannelItemRenderUtil.setHotLabelIcon(((NormalChannelViewHolder) viewHolder).advLabel, item.getIcon());
        }

        ChannelItemRenderUtil.bindLiveLabel(context, (Object) item, ((NormalChannelViewHolder) viewHolder).livingText);
        ChannelItemRenderUtil.bindLivingSubscribeIcon(context, item, ((NormalChannelViewHolder) viewHolder).livingSubscribeIcon);
        ChannelItemRenderUtil.bindTitleText(context, (Object) item, (TextView) ((NormalChannelViewHolder) viewHolder).leftText);

        // With both reason and source shown, time and comment hide. Otherwise the styled flag is
        // isRecomTagShow || isSourceShow, which here means exactly one of them, since both being
        // true took the first branch; for example source only gives true and neither gives false.
        if (isRecomTagShow && isSourceShow) {
            ((NormalChannelViewHolder) viewHolder).itemTime.setVisibility(View.GONE);
            ((NormalChannelViewHolder) viewHolder).itemComment.setVisibility(View.GONE);
        } else {
            /* 时间、评论数 */
            ChannelItemRenderUtil.bindTimeAndCommentStyled(context, item, ((NormalChannelViewHolder) viewHolder).itemTime, ((NormalChannelViewHolder) viewHolder).itemComment, isRecomTagShow || isSourceShow);
            //设置标题下方评论数
            ChannelItemRenderUtil.bindCommentClick(context, item, ((NormalChannelViewHolder) viewHolder).leftText, channel, itemView, statisticPosition, ((NormalChannelViewHolder) viewHolder).itemComment);
        }

        // 滑动描述
        ChannelItemRenderUtil.bindSlideCount((Object) item, ((NormalChannelViewHolder) viewHolder).slideDescription);

        //方形锚点
        ChannelItemRenderUtil.bindColumnLabel(context, item, ((NormalChannelViewHolder) viewHolder).squareItemHeader, channel, statisticPosition);

        // The title's line count is unknown until layout has run, so the layout choice is deferred
        // to the next pre-draw; the calls below still run first in this bind.
        deferLineCountBinding(context, itemView, (NormalChannelViewHolder) viewHolder, position, item, channel);

        //上热评
        ChannelItemRenderUtil.bindSummary(context, item, statisticPosition, channel, ((NormalChannelViewHolder) viewHolder).summaryOrUpCommentLayout, ((NormalChannelViewHolder) viewHolder).summaryOrCommentLayout, ((NormalChannelViewHolder) viewHolder).summaryOrCommentText, ((NormalChannelViewHolder) viewHolder).upCommentLayout, ((NormalChannelViewHolder) viewHolder).upCommentContent, ((NormalChannelViewHolder) viewHolder).upCommentAvatar);
        // Advert exposure is reported on every bind that reaches this point.
        ChannelItemRenderUtil.reportAdvertExposure(item, channel);

        //pk&问答
        ChannelItemRenderUtil.bindVoteContainer(item, ((NormalChannelViewHolder) viewHolder).leftText, channel, statisticPosition, ((NormalChannelViewHolder) viewHolder).pkLayoutContainer, 0, 13);
        // Title text size is set last, after the vote container binding.
        LayoutUtils.setTitleTextSize(((NormalChannelViewHolder) viewHolder).leftText);
    }

    /**
     * Objects that are not ChannelItemBean leave the views untouched. Otherwise all three feedback
     * views are hidden first, so only the branch chosen after measurement re-shows the ones it
     * needs.
     */
    private void deferLineCountBinding(final Context context, final View itemView, final NormalChannelViewHolder holder, final int position, final Object object, final Channel channel) {
        if (!(object instanceof ChannelItemBean)) {
            return;
        }
        holder.feedbackBottomClickArea.setVisibility(View.GONE);
        holder.feedbackLeftImage.setVisibility(View.GONE);
        holder.feedbackLeftClickArea.setVisibility(View.GONE);
        holder.leftText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so the layout runs once per bind;
                // returning true lets the current frame draw.
                holder.leftText.getViewTreeObserver().removeOnPreDrawListener(this);
                applyLineCountLayout(context, itemView, holder, position, channel);
                return true;
            }
        });
    }

    private void applyLineCountLayout(final Context context, final View itemView, final NormalChannelViewHolder holder, final int position, final Channel channel) {

        // The count comes from a StaticLayout built at the title's measured width; for example
        // text that wraps once at that width gives 2.
        int lineCount = TextLayoutUtil.createStaticLayout(holder.leftText, holder.leftText.getText(),
                holder.leftText.getMeasuredWidth()).getLineCount();
        AppLogger.verbose("SquareNormalChannelRenderHandler", " count is " + lineCount + " width is " + holder.leftText.getMeasuredWidth());

        // Without the left wrapper nothing is reshaped, and the feedback views stay hidden.
        if (holder.newItemLeftWrapper != null) {
            LinearLayout.LayoutParams leftWrapperParams = (LinearLayout.LayoutParams) holder.newItemLeftWrapper.getLayoutParams();
            // The same bottom padding serves the one- and two-line cases; three lines use 0.
            int bottomPadding = (int) context.getResources().getDimension(R.dimen.item_top_bottom_padding);

            // One line: height -1 (MATCH_PARENT), standard bottom padding, the tag row inside the
            // left wrapper, and the left close area shown.
            if (lineCount == 1) {//单行

                leftWrapperParams.height = -1;
                holder.listTopWrapper.setPadding(holder.listTopWrapper.getPaddingLeft()
                        , holder.listTopWrapper.getPaddingTop()
                        , holder.listTopWrapper.getPaddingRight()
                        , bottomPadding);
                moveTagView(context, holder, false);

                holder.feedbackLeftClickArea.setVisibility(View.VISIBLE);
                holder.feedbackLeftImage.setVisibility(View.VISIBLE);
                // The dislike control is attached only when the channel has a non-empty id and
                // enables negative feedback; otherwise just the anchor image hides and the click
                // area stays visible.
                if (channel != null && !TextUtils.isEmpty(channel.getId()) && channel.isShowNegativeFeedback()) {

                    DislikeController.newBuilder(context)
                            .setCallback(getCallback(channel))
                            .setTriggerView(itemView)
                            .setAnchorView(holder.feedbackLeftImage)
                            .setCloseView(holder.feedbackLeftClickArea)
                            .setPosition(position)
                            .setChannel(channel)
                            .setItemData(data)
                            .show();

                } else {
                    holder.feedbackLeftImage.setVisibility(View.GONE);
                }
            } else if (lineCount == 2) {

                // Two lines: full height only on special screens, otherwise wrap content; the rest
                // matches the one-line case.
                leftWrapperParams.height = DeviceInfoUtils.hasSpecialScreen() ? -1 : ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.listTopWrapper.setPadding(holder.listTopWrapper.getPaddingLeft()
                        , holder.listTopWrapper.getPaddingTop()
                        , holder.listTopWrapper.getPaddingRight()
                        , bottomPadding);
                moveTagView(context, holder, false);

                holder.feedbackLeftClickArea.setVisibility(View.VISIBLE);
                holder.feedbackLeftImage.setVisibility(View.VISIBLE);
                if (channel != null && !TextUtils.isEmpty(channel.getId()) && channel.isShowNegativeFeedback()) {

                    DislikeController.newBuilder(context)
                            .setCallback(getCallback(channel))
                            .setTriggerView(itemView)
                            .setAnchorView(holder.feedbackLeftImage)
                            .setCloseView(holder.feedbackLeftClickArea)
                            .setPosition(position)
                            .setChannel(channel)
                            .setItemData(data)
                            .show();

                } else {
                    holder.feedbackLeftImage.setVisibility(View.GONE);
                }
            } else if (lineCount == 3) {

                // Three lines: the top wrapper loses its bottom padding because the tag row moves
                // below it, and the bottom click area becomes the close view.
                leftWrapperParams.height = DeviceInfoUtils.hasSpecialScreen() ? -1 : ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.listTopWrapper.setPadding(holder.listTopWrapper.getPaddingLeft()
                        , holder.listTopWrapper.getPaddingTop()
                        , holder.listTopWrapper.getPaddingRight()
                        , 0);
                moveTagView(context, holder, true);

                holder.feedbackBottomClickArea.setVisibility(View.VISIBLE);
                holder.feedbackLeftImage.setVisibility(View.VISIBLE);
                if (channel != null && !TextUtils.isEmpty(channel.getId()) && channel.isShowNegativeFeedback()) {

                    DislikeController.newBuilder(context)
                            .setCallback(getCallback(channel))
                            .setTriggerView(itemView)
                            .setAnchorView(holder.feedbackLeftImage)
                            .setCloseView(holder.feedbackBottomClickArea)
                            .setPosition(position)
                            .setChannel(channel)
                            .setItemData(data)
                            .show();

                } else {
                    holder.feedbackLeftImage.setVisibility(View.GONE);
                }
            }

            // The params object was changed in place, so it is set again for the new height to
            // take effect.
            holder.newItemLeftWrapper.setLayoutParams(leftWrapperParams);
        }
    }

    private void moveTagView(final Context context, NormalChannelViewHolder holder, boolean isThreeLine) {

        // The tag row must leave its current parent before addView, since a view that has a parent
        // cannot be added again; repeated binds move it rather than fail.
        ViewGroup tagParent = (ViewGroup) holder.channelListTag.getParent();
        tagParent.removeView(holder.channelListTag);

        // Fresh params each time, so rules from an earlier placement do not carry over to the tag
        // row.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isThreeLine) {
            // Three-line placement is in the root layout below the top wrapper, with side margins
            // from the padding dimension, 8 dp above and 10 dp below.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.channel_list_top_wrapper);
            layoutParams.leftMargin = (int) (context.getResources().getDimension(R.dimen.channle_list_new_item_padding_left_right));
            layoutParams.rightMargin = (int) (context.getResources().getDimension(R.dimen.channle_list_new_item_padding_left_right));
            layoutParams.topMargin = DeviceInfoUtils.dpToPx(context, 8.0F);
            layoutParams.bottomMargin = DeviceInfoUtils.dpToPx(context, 10.0F);

            holder.channelListTag.setLayoutParams(layoutParams);
            holder.channelListRootLayout.addView(holder.channelListTag);

        } else {
            // Other placements go inside the left wrapper, below the title and aligned to the
            // bottom, 12 dp under it.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.channel_left_text);
            layoutParams.topMargin = DeviceInfoUtils.dpToPx(context, 12.0F);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            holder.channelListTag.setLayoutParams(layoutParams);
            holder.newItemLeftWrapper.addView(holder.channelListTag);

            // The close area keeps its existing params object, so these two alignment rules stay
            // set on it after later placements.
            RelativeLayout.LayoutParams closeAreaParams = (RelativeLayout.LayoutParams) holder.feedbackLeftClickArea.getLayoutParams();
            ViewGroup closeAreaParent = (ViewGroup) holder.feedbackLeftClickArea.getParent();
            closeAreaParent.removeView(holder.feedbackLeftClickArea);

            closeAreaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeAreaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            holder.feedbackLeftClickArea.setLayoutParams(closeAreaParams);
            holder.newItemLeftWrapper.addView(holder.feedbackLeftClickArea);
        }

    }

    @Override
    protected void onRefreshByTime() {
        // Re-binds only the time label when a time refresh is requested.
        ChannelItemRenderUtil.bindTimeText(data.getData(), ((NormalChannelViewHolder) viewHolder).itemTime);
    }

    @Override
    protected void onRefreshByFollow() {
        // After a follow change only the user header is re-bound.
        ChannelItemRenderUtil.bindUserHeader(context, data.getData(), ((NormalChannelViewHolder) viewHolder).itemHeader, channel, statisticPosition);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_square_list_new_normal;
    }
}

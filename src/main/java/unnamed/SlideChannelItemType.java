package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SlideChannelViewHolder;
import com.calrebex.news.R;

/**
 * Binds a slide-style channel item into SlideChannelViewHolder. Every holder access in bindViews
 * casts holder2 to that type, so createHolder must keep returning it.
 */
public class SlideChannelItemType extends BaseChannelItem {


    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    /**
     * Returns the concrete holder type that bindViews casts holder2 to.
     */
    public SlideChannelViewHolder findHeaderLayout(View view) {
        return new SlideChannelViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }

        // The wrapped data must be a ChannelItemBean, or this cast fails. A null bean ends binding
        // and leaves the views as they were.
        ChannelItemBean mData = (ChannelItemBean) data.getData();

        if (mData == null) {
            return;
        }
        ChannelItemRenderUtil.bindUserHeader(context, mData, ((SlideChannelViewHolder) holder2).itemHeader, channel, statisticPosition);
        ChannelItemRenderUtil.bindTopLabel(context, mData, statisticPosition, channel, ((SlideChannelViewHolder) holder2).topLabelLayout,
                ((SlideChannelViewHolder) holder2).topLabelIcon,
                ((SlideChannelViewHolder) holder2).topLabelArrow, ((SlideChannelViewHolder) holder2).topLabelTitle);

        //引言和用户评论
        ChannelItemRenderUtil.bindSummary(context,
                mData,
                statisticPosition,
                channel,
                ((SlideChannelViewHolder) holder2).summaryCommentLayout,
                ((SlideChannelViewHolder) holder2).summaryOrCommentLayout,
                ((SlideChannelViewHolder) holder2).summaryOrCommentText,
                ((SlideChannelViewHolder) holder2).upCommentLayout,
                ((SlideChannelViewHolder) holder2).upCommentContent,
                ((SlideChannelViewHolder) holder2).upCommentAvatar);


        //直接在bean中设置pageId
        mData.setPageid(sourcePage);

        //滑动栏目的Item 跳转协议特殊处理
        TextView textView = null;
        // When holder2 is null, textView stays null and bindItemClick receives null for the title
        // view.
        if (holder2 != null) {
            textView = ((SlideChannelViewHolder) holder2).leftText;
        }
        // pageid is set on the bean above, before the click and slide bindings receive it.
        ChannelItemRenderUtil.bindTitle(context, mData, textView, channel, itemView, statisticPosition);
        ChannelItemRenderUtil.bindSlideChannel(mData, context, (SlideChannelViewHolder) holder2, channel);
        //图标处理
        boolean canShowSourceIcon = ChannelItemRenderUtil.bindSourceLabel(context,
                ((SlideChannelViewHolder) holder2).itemHeader,
                mData,
                ((SlideChannelViewHolder) holder2).advIcon,
                ((SlideChannelViewHolder) holder2).sourceIconLayout,
                ((SlideChannelViewHolder) holder2).sourceIcon,
                ((SlideChannelViewHolder) holder2).sourceText);

        // The recommendation tag and the hot label take turns. When the tag shows, the placeholder
        // and advLabel are hidden. Otherwise advLabel gets the hot icon and the tag layout is
        // hidden. Each branch sets the other side too, so a reused holder never keeps the previous
        // item's state. canShowRecomTag is also combined with canShowSourceIcon for
        // bindCommentCount.
        RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag((Object) mData);
        boolean canShowRecomTag = ChannelItemRenderUtil.shouldShowTag(recomTag);
        if (canShowRecomTag) {
            ChannelItemRenderUtil.bindRecomTagView(recomTag, ((SlideChannelViewHolder) holder2).recomReasonLayout,
                    ((SlideChannelViewHolder) holder2).recomReasonIcon, ((SlideChannelViewHolder) holder2).recomReasonName);
            ((SlideChannelViewHolder) holder2).spreadPlaceholder.setVisibility(View.GONE);
            ((SlideChannelViewHolder) holder2).advLabel.setVisibility(View.GONE);
        } else {
            ChannelItemRenderUtil.setHotLabelIcon(((SlideChannelViewHolder) holder2).advLabel, mData.getIcon());
            ((SlideChannelViewHolder) holder2).recomReasonLayout.setVisibility(View.GONE);
        }

        //标题栏处理
        ChannelItemRenderUtil.bindTitleText(context, (Object) mData, ((SlideChannelViewHolder) holder2).leftText);

        //转发评论数
        ChannelItemRenderUtil.bindTimeAndCommentStyled(context, mData, ((SlideChannelViewHolder) holder2).leftMessage,
                ((SlideChannelViewHolder) holder2).leftComment, canShowSourceIcon && canShowRecomTag);
        ChannelItemRenderUtil.bindCommentClick(context, mData, ((SlideChannelViewHolder) holder2).leftText, channel, itemView,
                statisticPosition, ((SlideChannelViewHolder) holder2).leftComment);
        //组图数量
        ChannelItemRenderUtil.bindSlideCount((Object) mData, ((SlideChannelViewHolder) holder2).imageNumText);

        // This call gets the wrapper data and the list position, not the unwrapped bean.
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), itemView, data, context, position, channel);
        //直播标签处理
        ChannelItemRenderUtil.bindLiveTag(context,
                mData,
                ((SlideChannelViewHolder) holder2).spreadPlaceholder,
                ((SlideChannelViewHolder) holder2).livingBigImgTag,
                ((SlideChannelViewHolder) holder2).livingTagGifIcon,
                ((SlideChannelViewHolder) holder2).livingTagTime,
                ((SlideChannelViewHolder) holder2).sourceText,
                ((SlideChannelViewHolder) holder2).imageNumContainer,
                ((SlideChannelViewHolder) holder2).imageNumText,
                ((SlideChannelViewHolder) holder2).bigImgLiveContainer,
                ((SlideChannelViewHolder) holder2).sourceIconLayout);

        // Preparation runs only for enabled items, and only after all views are bound.
        if (isEnabled()) {
            onPrepare(mData, channel);
        }

        // Related videos use one dimen for both the title top margin and the bottom padding, and
        // also get a smaller title size.
        if (mData.isRelatedVideo()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((SlideChannelViewHolder) holder2).titleLayout.getLayoutParams();
            layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.video_list_new_item_text_margin_top_bottom);
            ((SlideChannelViewHolder) holder2).titleLayout.setLayoutParams(layoutParams);
            ((SlideChannelViewHolder) holder2).titleModule.setPadding(((SlideChannelViewHolder) holder2).titleModule.getPaddingLeft(),
                    ((SlideChannelViewHolder) holder2).titleModule.getPaddingTop(),
                    ((SlideChannelViewHolder) holder2).titleModule.getPaddingRight(),
                    (int) context.getResources()
                            .getDimension(R.dimen.video_list_new_item_text_margin_top_bottom));
            ((SlideChannelViewHolder) holder2).leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.video_list_new_message_title_size_small));
        } else {
            // The layout params are applied again unchanged. Only the bottom padding changes in
            // this branch.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((SlideChannelViewHolder) holder2).titleLayout.getLayoutParams();
            ((SlideChannelViewHolder) holder2).titleLayout.setLayoutParams(layoutParams);
            ((SlideChannelViewHolder) holder2).titleModule.setPadding(((SlideChannelViewHolder) holder2).titleModule.getPaddingLeft(),
                    ((SlideChannelViewHolder) holder2).titleModule.getPaddingTop(),
                    ((SlideChannelViewHolder) holder2).titleModule.getPaddingRight(),
                    (int) context.getResources().getDimension(R.dimen.channel_list_new_item_slide_padding_bottom));
        }
        LayoutUtils.setTitleTextSize(((SlideChannelViewHolder) holder2).leftText);
        // This runs after bindTitleText, so the colors it sets on leftText are the last ones this
        // method applies.
        applyNightStyle(mData, (SlideChannelViewHolder) holder2, context);
        //小视频标签处理
        ChannelItemRenderUtil.bindVoteContainer(mData, ((SlideChannelViewHolder) holder2).leftText, channel, statisticPosition,
                ((SlideChannelViewHolder) holder2).pkLayoutContainer, 0, 13);
    }

    @Override
    public void onPrepare(Object data, Channel mChannel) {
        // The base preparation runs before the item-specific one.
        super.onPrepare(data, mChannel);
        ChannelItemRenderUtil.reportAdvertExposure(data, mChannel);
    }

    /**
     * Dark resources apply only when all of these hold: the item is in night mode, it is an ad
     * (isAd or type "advert"), and its style view is "slideimg". getStyle is null-checked before
     * getView. Every other item gets its title color from the bean plus the day resources, so a
     * reused holder drops a previous dark style.
     */
    private void applyNightStyle(ChannelItemBean mData, SlideChannelViewHolder holder2, Context context) {
        if (mData.isItemNight()
                && (mData.isAd() || "advert".equals(mData.getType()))
                && mData.getStyle() != null
                && "slideimg".equals(mData.getStyle().getView())) {
            holder2.smallThumb1.setStrokeColor(context.getResources().getColor(R.color.color_313133));
            holder2.smallThumb2.setStrokeColor(context.getResources().getColor(R.color.color_313133));
            holder2.smallThumb3.setStrokeColor(context.getResources().getColor(R.color.color_313133));
            holder2.leftText.setTextColor(context.getResources().getColor(R.color.color_CFCFD1));
            holder2.advLabel.setTextColor(context.getResources().getColor(R.color.color_626266));
            holder2.advLabel.setBackground(context.getResources().getDrawable(R.drawable.dark_adv_round_corner_normal));
            holder2.rlContainer.setBackground(context.getResources().getDrawable(R.drawable.dark_channel_list_new_selector));
            holder2.deleteIcon.setImageResource(R.drawable.dark_ifeng_hot_item_del);
        } else {
            holder2.leftText.setTextColor(mData.getTitleColor(context));
            holder2.advLabel.setTextColor(context.getResources().getColor(R.color.day_9E9E9E_night_626266));
            holder2.advLabel.setBackground(context.getResources().getDrawable(R.drawable.adv_round_corner_normal));
            holder2.rlContainer.setBackground(context.getResources().getDrawable(R.drawable.channel_list_new_selector));
            holder2.deleteIcon.setImageResource(R.drawable.ifeng_hot_item_del);
        }
    }

    @Override
    protected void onRefreshByFollow() {
        // A follow-state change rebinds only the header, not the rest of the item.
        ChannelItemRenderUtil.bindUserHeader(context, (ChannelItemBean) data.getData(), ((SlideChannelViewHolder) holder2).itemHeader,
                channel, statisticPosition);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_new_slide;
    }
}

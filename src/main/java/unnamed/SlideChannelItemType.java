/*
 * Renders a slide-channel feed item: bindViews pulls a ChannelItemBean out of the shared data
 * wrapper and passes it, with views of the SlideChannelViewHolder, to ChannelItemRenderUtil for
 * header, top label, summary, title, source and recommendation labels, counts, dislike button and
 * live tag. It then adjusts title spacing for related-video items and applies night or day
 * colours. The fields context, data, itemHolder, channel, position and statisticPosition come from
 * BaseChannelItem and must be set before bindViews runs. onPrepare adds an advert exposure report,
 * and onRefreshByFollow rebinds only the user header.
 */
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
 * casts itemHolder to that type, so createHolder must keep returning it.
 */
public class SlideChannelItemType extends BaseChannelItem {


    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    /**
     * Returns the concrete holder type that bindViews casts itemHolder to.
     */
    public SlideChannelViewHolder findHeaderLayout(View view) {
        return new SlideChannelViewHolder(view);
    }

    @Override
    protected void bindViews() {
        // Returns before touching the holder when the base class reports the data invalid; the
        // null check below covers a valid wrapper that carries no payload.
        if (isDataInvalid()) {
            return;
        }

        // The payload is cast without a type check, so a wrapper holding anything other than a
        // ChannelItemBean throws ClassCastException here.
        ChannelItemBean mData = (ChannelItemBean) data.getData();

        if (mData == null) {
            return;
        }
        ChannelItemRenderUtil.bindUserHeader(context, mData, ((SlideChannelViewHolder) itemHolder).itemHeader, channel, statisticPosition);
        ChannelItemRenderUtil.bindTopLabel(context, mData, statisticPosition, channel, ((SlideChannelViewHolder) itemHolder).topLabelLayout,
                ((SlideChannelViewHolder) itemHolder).topLabelIcon,
                ((SlideChannelViewHolder) itemHolder).topLabelArrow, ((SlideChannelViewHolder) itemHolder).topLabelTitle);

        //引言和用户评论
        ChannelItemRenderUtil.bindSummary(context,
                mData,
                statisticPosition,
                channel,
                ((SlideChannelViewHolder) itemHolder).summaryCommentLayout,
                ((SlideChannelViewHolder) itemHolder).summaryOrCommentLayout,
                ((SlideChannelViewHolder) itemHolder).summaryOrCommentText,
                ((SlideChannelViewHolder) itemHolder).upCommentLayout,
                ((SlideChannelViewHolder) itemHolder).upCommentContent,
                ((SlideChannelViewHolder) itemHolder).upCommentAvatar);


        //直接在bean中设置pageId
        mData.setPageid(sourcePage);

        //滑动栏目的Item 跳转协议特殊处理
        TextView textView = null;
        // When itemHolder is null, textView stays null and bindItemClick receives null for the title
        // view.
        if (itemHolder != null) {
            textView = ((SlideChannelViewHolder) itemHolder).leftText;
        }
        // bindTitle receives the holder's leftText (or null) together with itemView and
        // statisticPosition, while bindSlideChannel then gets the whole holder rather than single
        // views.
        ChannelItemRenderUtil.bindTitle(context, mData, textView, channel, itemView, statisticPosition);
        ChannelItemRenderUtil.bindSlideChannel(mData, context, (SlideChannelViewHolder) itemHolder, channel);
        //图标处理
        boolean canShowSourceIcon = ChannelItemRenderUtil.bindSourceLabel(context,
                ((SlideChannelViewHolder) itemHolder).itemHeader,
                mData,
                ((SlideChannelViewHolder) itemHolder).advIcon,
                ((SlideChannelViewHolder) itemHolder).sourceIconLayout,
                ((SlideChannelViewHolder) itemHolder).sourceIcon,
                ((SlideChannelViewHolder) itemHolder).sourceText);

        // The recommendation tag is built from the bean, and whether it may show decides which
        // labels stay visible.
        RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag((Object) mData);
        boolean canShowRecomTag = ChannelItemRenderUtil.shouldShowTag(recomTag);
        // With a tag, the reason views are bound and the spread placeholder and advert label are
        // hidden; without one, the advert label gets the bean's icon and the reason layout is
        // hidden.
        if (canShowRecomTag) {
            ChannelItemRenderUtil.bindRecomTagView(recomTag, ((SlideChannelViewHolder) itemHolder).recomReasonLayout,
                    ((SlideChannelViewHolder) itemHolder).recomReasonIcon, ((SlideChannelViewHolder) itemHolder).recomReasonName);
            ((SlideChannelViewHolder) itemHolder).spreadPlaceholder.setVisibility(View.GONE);
            ((SlideChannelViewHolder) itemHolder).advLabel.setVisibility(View.GONE);
        } else {
            ChannelItemRenderUtil.setHotLabelIcon(((SlideChannelViewHolder) itemHolder).advLabel, mData.getIcon());
            ((SlideChannelViewHolder) itemHolder).recomReasonLayout.setVisibility(View.GONE);
        }

        //标题栏处理
        ChannelItemRenderUtil.bindTitleText(context, (Object) mData, ((SlideChannelViewHolder) itemHolder).leftText);

        //转发评论数
        ChannelItemRenderUtil.bindTimeAndCommentStyled(context, mData, ((SlideChannelViewHolder) itemHolder).leftMessage,
                ((SlideChannelViewHolder) itemHolder).leftComment, canShowSourceIcon && canShowRecomTag);
        // bindTimeAndCommentStyled above gets true only when both the source icon and the
        // recommendation tag can show; for example, a source icon that can show with no tag gives
        // false.
        ChannelItemRenderUtil.bindCommentClick(context, mData, ((SlideChannelViewHolder) itemHolder).leftText, channel, itemView,
                statisticPosition, ((SlideChannelViewHolder) itemHolder).leftComment);
        //组图数量
        ChannelItemRenderUtil.bindSlideCount((Object) mData, ((SlideChannelViewHolder) itemHolder).imageNumText);

        // The dislike button gets the raw data wrapper and the list position, not the unwrapped
        // bean.
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), itemView, data, context, position, channel);
        //直播标签处理
        ChannelItemRenderUtil.bindLiveTag(context,
                mData,
                ((SlideChannelViewHolder) itemHolder).spreadPlaceholder,
                ((SlideChannelViewHolder) itemHolder).livingBigImgTag,
                ((SlideChannelViewHolder) itemHolder).livingTagGifIcon,
                ((SlideChannelViewHolder) itemHolder).livingTagTime,
                ((SlideChannelViewHolder) itemHolder).sourceText,
                ((SlideChannelViewHolder) itemHolder).imageNumContainer,
                ((SlideChannelViewHolder) itemHolder).imageNumText,
                ((SlideChannelViewHolder) itemHolder).bigImgLiveContainer,
                ((SlideChannelViewHolder) itemHolder).sourceIconLayout);

        // bindLiveTag above runs after the recommendation branch and receives spreadPlaceholder
        // and sourceIconLayout again, so its settings for those views come last. onPrepare runs
        // only when the base class reports the item enabled.
        if (isEnabled()) {
            onPrepare(mData, channel);
        }

        // Related-video items get the video dimension as both the title layout's top margin and
        // the title module's bottom padding, plus the small video title size; the other branch
        // sets only the slide bottom padding.
        if (mData.isRelatedVideo()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((SlideChannelViewHolder) itemHolder).titleLayout.getLayoutParams();
            layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.video_list_new_item_text_margin_top_bottom);
            ((SlideChannelViewHolder) itemHolder).titleLayout.setLayoutParams(layoutParams);
            ((SlideChannelViewHolder) itemHolder).titleModule.setPadding(((SlideChannelViewHolder) itemHolder).titleModule.getPaddingLeft(),
                    ((SlideChannelViewHolder) itemHolder).titleModule.getPaddingTop(),
                    ((SlideChannelViewHolder) itemHolder).titleModule.getPaddingRight(),
                    (int) context.getResources()
                            .getDimension(R.dimen.video_list_new_item_text_margin_top_bottom));
            ((SlideChannelViewHolder) itemHolder).leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.video_list_new_message_title_size_small));
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((SlideChannelViewHolder) itemHolder).titleLayout.getLayoutParams();
            ((SlideChannelViewHolder) itemHolder).titleLayout.setLayoutParams(layoutParams);
            ((SlideChannelViewHolder) itemHolder).titleModule.setPadding(((SlideChannelViewHolder) itemHolder).titleModule.getPaddingLeft(),
                    ((SlideChannelViewHolder) itemHolder).titleModule.getPaddingTop(),
                    ((SlideChannelViewHolder) itemHolder).titleModule.getPaddingRight(),
                    (int) context.getResources().getDimension(R.dimen.channel_list_new_item_slide_padding_bottom));
        }
        // Runs after both branches, so whatever size it applies to leftText is set after the
        // related-video size.
        LayoutUtils.setTitleTextSize(((SlideChannelViewHolder) itemHolder).leftText);
        applyNightStyle(mData, (SlideChannelViewHolder) itemHolder, context);
        //小视频标签处理
        ChannelItemRenderUtil.bindVoteContainer(mData, ((SlideChannelViewHolder) itemHolder).leftText, channel, statisticPosition,
                ((SlideChannelViewHolder) itemHolder).pkLayoutContainer, 0, 13);
    }

    @Override
    public void onPrepare(Object data, Channel mChannel) {
        // The base preparation runs first, then the advert exposure is reported for the same data
        // and channel.
        super.onPrepare(data, mChannel);
        ChannelItemRenderUtil.reportAdvertExposure(data, mChannel);
    }

    private void applyNightStyle(ChannelItemBean mData, SlideChannelViewHolder itemHolder, Context context) {
        // Dark resources are used only when all hold: the item is night-styled, it is an ad by
        // flag or by type "advert", it has a style, and the style's view is "slideimg". For
        // example, a night item of type "advert" with isAd false and view "slideimg" takes the
        // dark branch, while the same item with no style takes the day branch.
        if (mData.isItemNight()
                && (mData.isAd() || "advert".equals(mData.getType()))
                && mData.getStyle() != null
                && "slideimg".equals(mData.getStyle().getView())) {
            // The three small thumbnails get a dark stroke, while title, label, container and
            // delete icon switch to their dark resources.
            itemHolder.smallThumb1.setStrokeColor(context.getResources().getColor(R.color.color_313133));
            itemHolder.smallThumb2.setStrokeColor(context.getResources().getColor(R.color.color_313133));
            itemHolder.smallThumb3.setStrokeColor(context.getResources().getColor(R.color.color_313133));
            itemHolder.leftText.setTextColor(context.getResources().getColor(R.color.color_CFCFD1));
            itemHolder.advLabel.setTextColor(context.getResources().getColor(R.color.color_626266));
            itemHolder.advLabel.setBackground(context.getResources().getDrawable(R.drawable.dark_adv_round_corner_normal));
            itemHolder.rlContainer.setBackground(context.getResources().getDrawable(R.drawable.dark_channel_list_new_selector));
            itemHolder.deleteIcon.setImageResource(R.drawable.dark_ifeng_hot_item_del);
        } else {
            // The day branch takes the title colour from the bean and sets the day resources for
            // the label, container and delete icon.
            itemHolder.leftText.setTextColor(mData.getTitleColor(context));
            itemHolder.advLabel.setTextColor(context.getResources().getColor(R.color.day_9E9E9E_night_626266));
            itemHolder.advLabel.setBackground(context.getResources().getDrawable(R.drawable.adv_round_corner_normal));
            itemHolder.rlContainer.setBackground(context.getResources().getDrawable(R.drawable.channel_list_new_selector));
            itemHolder.deleteIcon.setImageResource(R.drawable.ifeng_hot_item_del);
        }
    }

    @Override
    protected void onRefreshByFollow() {
        // Rebinds only the header from the current data and channel, leaving every other view as
        // the last bindViews call set it.
        ChannelItemRenderUtil.bindUserHeader(context, (ChannelItemBean) data.getData(), ((SlideChannelViewHolder) itemHolder).itemHeader,
                channel, statisticPosition);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_new_slide;
    }
}

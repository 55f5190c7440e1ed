/*
 * Binds a carousel-style channel list item. createHolder wraps the inflated view in a
 * SlideChannelViewHolder, and bindViews pushes the ChannelItemBean from the item data through a
 * fixed series of ChannelItemRenderUtil calls that fill the header, labels, summary, title, slide
 * count, live tag and vote area. Each bind step casts the shared holder field, so the holder must
 * be the one createHolder built. Enabled items also report advert exposure through onPrepare, and
 * follow-state changes rebind only the user header.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SlideChannelViewHolder;
import com.calrebex.news.R;

/**
 * 轮播图样式
 */
public class SlideChannelItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    /**
     * Returns the concrete holder type; createHolder delegates here, so every later cast to
     * SlideChannelViewHolder in this class relies on it.
     */
    public SlideChannelViewHolder findHeaderLayout(View view) {
        return new SlideChannelViewHolder(view);
    }

    @Override
    protected void bindViews() {
        // Stops before any view is touched when the item data is unusable or carries no bean,
        // leaving the recycled views as they were.
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = this.data.getData();
        if (bean == null) {
            return;
        }
        ChannelItemRenderUtil.bindUserHeader(context, bean, ((SlideChannelViewHolder) holder).itemHeader, channel, statisticPosition);
        ChannelItemRenderUtil.bindTopLabel(context, bean, statisticPosition, channel,
                ((SlideChannelViewHolder) holder).topLabelLayout, ((SlideChannelViewHolder) holder).topLabelIcon,
                ((SlideChannelViewHolder) holder).topLabelArrow, ((SlideChannelViewHolder) holder).topLabelTitle);
        ChannelItemRenderUtil.bindSummary(context, bean, statisticPosition, channel,
                ((SlideChannelViewHolder) holder).summaryCommentLayout, ((SlideChannelViewHolder) holder).summaryOrCommentLayout,
                ((SlideChannelViewHolder) holder).summaryOrCommentText,
                ((SlideChannelViewHolder) holder).upCommentLayout, ((SlideChannelViewHolder) holder).upCommentContent,
                ((SlideChannelViewHolder) holder).upCommentAvatar);

        // Stamps the source page onto the bean before the title and later bindings run, so any of
        // them that read it see the page this list belongs to.
        bean.setPageid(sourcePage);
        ChannelItemRenderUtil.bindTitle(context, bean, ((SlideChannelViewHolder) holder).leftText, channel, itemView, statisticPosition);
        ChannelItemRenderUtil.bindSlideChannel(bean, context, (SlideChannelViewHolder) holder, channel);
        // Remembers whether the source label was bound as an advert; it is combined with the
        // recommendation flag when the time and comment row is styled.
        boolean isAdv = ChannelItemRenderUtil.bindSourceLabel(context, ((SlideChannelViewHolder) holder).itemHeader, bean,
                ((SlideChannelViewHolder) holder).advIcon, ((SlideChannelViewHolder) holder).sourceIconLayout,
                ((SlideChannelViewHolder) holder).sourceIcon, ((SlideChannelViewHolder) holder).sourceText);
        RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag(bean);
        boolean isRecom = ChannelItemRenderUtil.shouldShowTag(recomTag);// 推荐语
        // Recommendation reason and ad label are kept apart: with a reason, the ad label and
        // spread placeholder are hidden; without one, the ad icon is bound and the reason layout
        // hidden, so a recycled view never keeps both.
        if (isRecom) {
            ChannelItemRenderUtil.bindRecomTagView(recomTag, ((SlideChannelViewHolder) holder).recomReasonLayout,
                    ((SlideChannelViewHolder) holder).recomReasonIcon, ((SlideChannelViewHolder) holder).recomReasonName);
            ((SlideChannelViewHolder) holder).spreadPlaceholder.setVisibility(View.GONE);
            ((SlideChannelViewHolder) holder).advLabel.setVisibility(View.GONE);
        } else {
            ChannelItemRenderUtil.bindAdIcon(((SlideChannelViewHolder) holder).advLabel, bean.getIcon());
            ((SlideChannelViewHolder) holder).recomReasonLayout.setVisibility(View.GONE);
        }

        ChannelItemRenderUtil.bindTitle(context, bean, ((SlideChannelViewHolder) holder).leftText);

        // The styled variant is asked for only when the item is both an advert and carries a
        // recommendation reason.
        ChannelItemRenderUtil.bindTimeAndCommentStyled(context, bean, ((SlideChannelViewHolder) holder).leftMessage,
                ((SlideChannelViewHolder) holder).leftComment, isAdv && isRecom);
        ChannelItemRenderUtil.bindCommentClick(context, bean, ((SlideChannelViewHolder) holder).leftText,
                channel, itemView, statisticPosition, ((SlideChannelViewHolder) holder).leftComment);

        ChannelItemRenderUtil.bindSlideCount(bean, ((SlideChannelViewHolder) holder).imageNumText);

        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), itemView, bean, context, position, channel);

        ChannelItemRenderUtil.bindColumnLabel(context, bean, ((SlideChannelViewHolder) holder).squareItemHeader, channel, statisticPosition);

        // Runs after the slide count and the recommendation branch and receives several of the
        // same views (spread placeholder, image count, source text and icon), so any visibility it
        // sets on them is the final state.
        ChannelItemRenderUtil.bindLiveTag(context, bean,
                ((SlideChannelViewHolder) holder).spreadPlaceholder, ((SlideChannelViewHolder) holder).livingBigImgTag,
                ((SlideChannelViewHolder) holder).livingTagGifIcon, ((SlideChannelViewHolder) holder).livingTagTime,
                ((SlideChannelViewHolder) holder).sourceText, ((SlideChannelViewHolder) holder).imageNumContainer,
                ((SlideChannelViewHolder) holder).imageNumText, ((SlideChannelViewHolder) holder).bigImgLiveContainer,
                ((SlideChannelViewHolder) holder).sourceIconLayout);

        // Exposure is reported only for enabled items; see onPrepare.
        if(isEnabled()) {
            onPrepare(bean,channel);
        }

        // Related videos get a top margin and bottom padding from the video text dimension plus a
        // smaller title size; other items take the slide bottom padding instead. Both branches set
        // the bottom padding, so a holder reused from the other kind does not keep the wrong one.
        if (bean.isRelatedVideo()) {
            RelativeLayout.LayoutParams leftTitleFrame = (RelativeLayout.LayoutParams) ((SlideChannelViewHolder) holder).titleLayout.getLayoutParams();
            leftTitleFrame.topMargin = (int) context.getResources().getDimension(R.dimen.video_list_new_item_text_margin_top_bottom);
            ((SlideChannelViewHolder) holder).titleLayout.setLayoutParams(leftTitleFrame);
            ((SlideChannelViewHolder) holder).titleModule.setPadding(((SlideChannelViewHolder) holder).titleModule.getPaddingLeft(),
                    ((SlideChannelViewHolder) holder).titleModule.getPaddingTop(),
                    ((SlideChannelViewHolder) holder).titleModule.getPaddingRight(),(int) context.getResources().getDimension(R.dimen.video_list_new_item_text_margin_top_bottom));
            ((SlideChannelViewHolder) holder).leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.video_list_new_message_title_size_small));
        } else {
            RelativeLayout.LayoutParams rightTitleFrame = (RelativeLayout.LayoutParams) ((SlideChannelViewHolder) holder).titleLayout.getLayoutParams();
            ((SlideChannelViewHolder) holder).titleLayout.setLayoutParams(rightTitleFrame);
            ((SlideChannelViewHolder) holder).titleModule.setPadding(((SlideChannelViewHolder) holder).titleModule.getPaddingLeft(),
                    ((SlideChannelViewHolder) holder).titleModule.getPaddingTop(),
                    ((SlideChannelViewHolder) holder).titleModule.getPaddingRight(),(int) context.getResources().getDimension(R.dimen.channel_list_new_item_slide_padding_bottom));
        }
        LayoutUtils.setTitleTextSize(((SlideChannelViewHolder) holder).leftText);
        ChannelItemRenderUtil.bindVoteContainer(bean, ((SlideChannelViewHolder) holder).leftText, channel, statisticPosition,
                ((SlideChannelViewHolder) holder).bigThumbnailLayout, 0, 13);

    }


    /**
     * Runs the base preparation first, then hands the bound object and channel to the advert
     * exposure reporter.
     */
    @Override
    public void onPrepare(Object object, Channel channel) {
        super.onPrepare(object,channel);
        ChannelItemRenderUtil.reportAdvertExposure(object,channel);
    }

    @Override
    public int getLayoutRes() {
        return  R.layout.channel_square_list_new_slide;
    }

    /**
     * Rebinds only the user header when follow state changes, reading the bean again from the
     * current item data.
     */
    @Override
    protected void onRefreshByFollow() {
        ChannelItemRenderUtil.bindUserHeader(context, this.data.getData(), ((SlideChannelViewHolder) holder).itemHeader, channel, statisticPosition);
    }
}

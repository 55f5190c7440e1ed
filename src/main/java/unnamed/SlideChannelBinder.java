/*
 * Binds a news item that shows a row of up to three thumbnails plus an image count. bindViews
 * fills the top label, summary, title, thumbnails, user header, source label, a recommendation
 * reason or hot label, time and comment, the slide count and a vote container, mostly through
 * ChannelItemRenderUtil. An ad exposure is reported through onPrepare only when the item is
 * enabled. After a follow change, onRefreshByFollow rebinds only the user header. All view access
 * casts itemHolder to SlideChannelViewHolder.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SlideChannelViewHolder;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import java.util.ArrayList;

public class SlideChannelBinder extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.doc_relative_new_slide;
    }

    public SlideChannelViewHolder findHeaderLayout(View view) {
        return new SlideChannelViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean item = data.getData();
        if (item == null) {
            return;
        }

        // Only the top label and summary binds check the holder for null.
        if (itemHolder != null) {
            ChannelItemRenderUtil.bindTopLabel(context, item, statisticPosition, channel,
                    ((SlideChannelViewHolder) itemHolder).topLabelLayout,
                    ((SlideChannelViewHolder) itemHolder).topLabelIcon,
                    ((SlideChannelViewHolder) itemHolder).topLabelArrow,
                    ((SlideChannelViewHolder) itemHolder).topLabelTitle);
            ChannelItemRenderUtil.bindSummary(context, item, statisticPosition, channel,
                    ((SlideChannelViewHolder) itemHolder).summaryCommentLayout,
                    ((SlideChannelViewHolder) itemHolder).summaryOrCommentLayout,
                    ((SlideChannelViewHolder) itemHolder).summaryOrCommentText,
                    ((SlideChannelViewHolder) itemHolder).upCommentLayout,
                    ((SlideChannelViewHolder) itemHolder).upCommentContent,
                    ((SlideChannelViewHolder) itemHolder).upCommentAvatar);
        }

        ChannelItemRenderUtil.bindTitle(context, item, ((SlideChannelViewHolder) itemHolder).leftText, channel,
                itemView, statisticPosition);

        ((SlideChannelViewHolder) itemHolder).listTypeIcon.setVisibility(View.GONE);
        ((SlideChannelViewHolder) itemHolder).bigThumbnailLayout.setVisibility(View.GONE);
        ((SlideChannelViewHolder) itemHolder).thumbnails.setVisibility(View.VISIBLE);
        // Image URLs come from the item style; the list may be null or hold fewer than three
        // entries.
        final ArrayList<String> list = item.getStyle().getImages();
        // Fills up to three thumbnail children and stops at the first missing child. With two
        // URLs, the third child gets the default drawable.
        for (int i = 0; i < 3; i++) {
            ImageView imageView = (ImageView) ((SlideChannelViewHolder) itemHolder).thumbnails.getChildAt(i);
            ChannelItemRenderUtil.applyNightTint(context, imageView);
            if (imageView == null) {
                break;
            }
            if (list != null && i < list.size()) {
                // A URL is loaded only into GalleryListRecyclingImageView children.
                if (imageView instanceof GalleryListRecyclingImageView) {
                    ((GalleryListRecyclingImageView) imageView).setImageUrl(list.get(i));
                }
            } else {
                imageView.setImageResource(R.drawable.ifeng_hot_list_new_default_normal);
            }
        }

        ChannelItemRenderUtil.bindUserHeader(context, item, ((SlideChannelViewHolder) itemHolder).itemHeader, channel,
                statisticPosition);

        // The result says whether the item counts as subscribed data; it is used below to choose
        // the time and comment style.
        boolean isSubscribeData = ChannelItemRenderUtil.bindSourceLabel(context,
                ((SlideChannelViewHolder) itemHolder).itemHeader, item,
                ((SlideChannelViewHolder) itemHolder).advIcon,
                ((SlideChannelViewHolder) itemHolder).sourceIconLayout,
                ((SlideChannelViewHolder) itemHolder).sourceIcon,
                ((SlideChannelViewHolder) itemHolder).sourceText);

        //关注推荐理由控件的处理
        RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag((Object) item);
        // A recommendation tag hides the spread placeholder and advert label; otherwise the hot
        // label icon is shown and the reason layout is hidden.
        boolean isRecomTag = ChannelItemRenderUtil.shouldShowTag(recomTag);
        if (isRecomTag) {
            ChannelItemRenderUtil.bindRecomTagView(recomTag, ((SlideChannelViewHolder) itemHolder).recomReasonLayout,
                    ((SlideChannelViewHolder) itemHolder).recomReasonIcon,
                    ((SlideChannelViewHolder) itemHolder).recomReasonName);

            ((SlideChannelViewHolder) itemHolder).spreadPlaceholder.setVisibility(View.GONE);
            ((SlideChannelViewHolder) itemHolder).advLabel.setVisibility(View.GONE);
        } else {
            ChannelItemRenderUtil.setHotLabelIcon(((SlideChannelViewHolder) itemHolder).advLabel, item.getIcon());

            ((SlideChannelViewHolder) itemHolder).recomReasonLayout.setVisibility(View.GONE);
        }

        // The title size is set in pixels from a dimension resource, because getDimensionPixelSize
        // returns pixels.
        ChannelItemRenderUtil.bindTitleText(context, (Object) item, ((SlideChannelViewHolder) itemHolder).leftText);
        ((SlideChannelViewHolder) itemHolder).leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.doc_relative_title_size_small));

        // The styled variant is used only when the item is subscribed data and also shows a
        // recommendation tag.
        ChannelItemRenderUtil.bindTimeAndCommentStyled(context, item, ((SlideChannelViewHolder) itemHolder).leftMessage,
                ((SlideChannelViewHolder) itemHolder).leftComment, isSubscribeData && isRecomTag);
        ChannelItemRenderUtil.bindCommentClick(context, item, ((SlideChannelViewHolder) itemHolder).leftText, channel,
                itemView, statisticPosition, ((SlideChannelViewHolder) itemHolder).leftComment);
        ChannelItemRenderUtil.bindSlideCount((Object) item, ((SlideChannelViewHolder) itemHolder).imageNumText);

        // Ad exposure is reported only for enabled items.
        if (isEnabled()) {
            onPrepare(item, channel);
        }

        // Runs after the explicit setTextSize above, so any size it sets takes precedence.
        LayoutUtils.setTitleTextSize(((SlideChannelViewHolder) itemHolder).leftText);

        // pk的元素处理
        LinearLayout pkLayout = ((SlideChannelViewHolder) itemHolder).pkLayoutContainer;
        // The vote (pk) container is bound last, using the title view and statistics position.
        ChannelItemRenderUtil.bindVoteContainer(item, ((SlideChannelViewHolder) itemHolder).leftText, channel,
                statisticPosition, pkLayout, 0, 13);
    }

    @Override
    public void onPrepare(Object data, Channel channel) {
        super.onPrepare(data, channel);
        // Reporting is delegated with the raw data; the base class prepares first.
        ChannelItemRenderUtil.reportAdvertExposure(data, channel);
    }

    @Override
    protected void onRefreshByFollow() {
        // Only the header depends on follow state, so only it is rebound.
        ChannelItemRenderUtil.bindUserHeader(context, data.getData(), ((SlideChannelViewHolder) itemHolder).itemHeader,
                channel, statisticPosition);
    }
}

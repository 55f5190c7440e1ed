/*
 * Binds a survey card: a thumbnail with night tint, feedback and share tools, an optional title, a
 * like toggle, the survey container and the card sizing. Title and card-body clicks share one
 * throttled open path, while the like icon toggles state through the render utility. Click
 * handlers read the holder stored at bind time, so they act on the views of the current binding.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.CardSurveyViewHolder;
import com.calrebex.news.R;

public class CardSurveyItemAdapter extends BaseChannelItem {
    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public CardSurveyViewHolder findHeaderLayout(View convertView) {
        return new CardSurveyViewHolder(convertView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        // Every step below casts itemHolder to CardSurveyViewHolder, so binding stops here when no
        // holder exists.
        if (itemHolder == null) {
            return;
        }
        ChannelItemBean item = (ChannelItemBean) data.getData();
        ((CardSurveyViewHolder) itemHolder).thumbnail.setPlaceholderResId(R.drawable.small_video_default_img);
        ((CardSurveyViewHolder) itemHolder).thumbnail.setImageUrl(item.getThumbnail());
        ChannelItemRenderUtil.applyNightTint(((CardSurveyViewHolder) itemHolder).thumbnail);
        ChannelItemRenderUtil.bindCardTools(((CardSurveyViewHolder) itemHolder).feedbackLayout, context, item, channel, this, position);
        ChannelItemRenderUtil.bindShareButton(((CardSurveyViewHolder) itemHolder).shareIcon, context, item, channel, this, position);
        // An empty title hides the text view with GONE so it takes no space in the card.
        if (EmptyUtils.isNotEmpty(item.getTitle())) {
            ((CardSurveyViewHolder) itemHolder).titleText.setVisibility(View.VISIBLE);
            ChannelItemRenderUtil.bindCardTitle(context, item, ((CardSurveyViewHolder) itemHolder).titleText, channel, statisticPosition);
        } else {
            ((CardSurveyViewHolder) itemHolder).titleText.setVisibility(View.GONE);
        }
        ((CardSurveyViewHolder) itemHolder).titleText.setOnClickListener(v -> onTitleClick(item, v));
        ((CardSurveyViewHolder) itemHolder).likeIcon.setImageResource(VoteUtils.isChannelItemLiked(item) ? R.drawable.icon_card_detail_liked : R.drawable.icon_card_detail_like);
        ((CardSurveyViewHolder) itemHolder).likeIcon.setOnClickListener(v -> onLikeClick(item, v));
        ChannelItemRenderUtil.bindSurveyContainer(item, ((CardSurveyViewHolder) itemHolder).titleText, channel, statisticPosition, ((CardSurveyViewHolder) itemHolder).pkContainer, 0, 0);
        ChannelItemRenderUtil.setWidthHeight(context, ((CardSurveyViewHolder) itemHolder).itemView);
        ChannelItemRenderUtil.applyNightTint(context, ((CardSurveyViewHolder) itemHolder).likeIcon);
        ((CardSurveyViewHolder) itemHolder).itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    /**
     * 标题点击事件
     */
    private void onTitleClick(ChannelItemBean item, View v) {
        // Returns without opening while ClickThrottle reports a throttled state, so repeated taps
        // in that window are dropped.
        if (ClickThrottle.isThrottled()) {
            return;
        }
        ChannelItemRenderUtil.openItem(context, item, ((CardSurveyViewHolder) itemHolder).titleText, channel, itemView, statisticPosition);
    }

    /**
     * 点赞
     */
    private void onLikeClick(ChannelItemBean item, View v) {
        // Hands both the like and the share icon from the current holder to toggleLike.
        ChannelItemRenderUtil.toggleLike(context, item, ((CardSurveyViewHolder) itemHolder).likeIcon, ((CardSurveyViewHolder) itemHolder).shareIcon);
    }

    /**
     * Same open path and same throttle as the title click, so the title and the card body behave
     * alike.
     */
    private void onItemClick(ChannelItemBean item, View v) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        ChannelItemRenderUtil.openItem(context, item, ((CardSurveyViewHolder) itemHolder).titleText, channel, itemView, statisticPosition);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.card_survey_item_layout;
    }
}

/*
 * Binds one channel item to a card with a thumbnail, title, optional source name, like count and
 * like icon, through the inherited holder field cast to CardLikeSurveyDocHolder. Taps on the like
 * icon or the bottom container toggle the like icon. A tap elsewhere passes the item, title view,
 * channel and position to ChannelItemRenderUtil.bindClickItem.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.CardLikeSurveyDocHolder;
import com.calrebex.news.R;

class CardLikeSurveyDocProvider extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    @Override
    protected void bindViews() {
        // Nothing is bound when the data is invalid or the bean is null.
        if (isDataInvalid()) {
            return;
        }

        ChannelItemBean data = this.data.getData();
        if (data == null) {
            return;
        }

        ((CardLikeSurveyDocHolder) holder).thumbnail.setImageUrl(data.getThumbnail());
        ChannelItemRenderUtil.applyNightTint(((CardLikeSurveyDocHolder) holder).thumbnail);
        ((CardLikeSurveyDocHolder) holder).titleText.setText(data.getTitle());

        // The source name comes from the item's subscribe bean. An empty name hides the view and
        // any other name shows it, so a recycled holder never keeps a stale name visible.
        if (EmptyUtils.isEmpty(data.getSubscribe().getCatename())) {
            ((CardLikeSurveyDocHolder) holder).wemediaText.setVisibility(View.GONE);
        } else {
            ((CardLikeSurveyDocHolder) holder).wemediaText.setVisibility(View.VISIBLE);
            ((CardLikeSurveyDocHolder) holder).wemediaText.setText(data.getSubscribe().getCatename());
        }

        if (EmptyUtils.isEmpty(data.getFavonum())) {
            ((CardLikeSurveyDocHolder) holder).likeNum.setVisibility(View.GONE);
        } else {
            ((CardLikeSurveyDocHolder) holder).likeNum.setVisibility(View.VISIBLE);
            String favonum = DeviceUtil.formatCount(IntParser.parseInt(data.getFavonum()));
            ((CardLikeSurveyDocHolder) holder).likeNum.setText(favonum);
        }

        VoteUtils.saveDing(data.getFavoid());
        View.OnClickListener listener = v -> onShareClick(data, v);
        ((CardLikeSurveyDocHolder) holder).myLikeIcon.setOnClickListener(listener);
        ((CardLikeSurveyDocHolder) holder).bottomContainer.setOnClickListener(listener);

        holder.itemView.setOnClickListener(v -> this.onItemClick(data, v));
    }

    public CardLikeSurveyDocHolder findHeaderLayout(View layout) {
        return new CardLikeSurveyDocHolder(layout);
    }

    private void onShareClick(ChannelItemBean data, View v) {
        ChannelItemRenderUtil.toggleLikeIcon(data, ((CardLikeSurveyDocHolder) holder).myLikeIcon);
    }

    private void onItemClick(ChannelItemBean data, View v) {
        // Click handling is left entirely to bindClickItem, with the adapter position passed as a
        // string; position 4, for example, becomes "4".
        ChannelItemRenderUtil.bindClickItem(this.context, data, ((CardLikeSurveyDocHolder) holder).titleText, this.channel, ((CardLikeSurveyDocHolder) holder).itemView, String.valueOf(position));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.card_like_survey_item_layout;
    }

}

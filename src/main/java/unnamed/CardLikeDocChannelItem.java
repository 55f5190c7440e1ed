/*
 * Binds a liked-content card: thumbnail, title, optional author name, formatted like count and a
 * play icon for short-video covers. Taps on the like icon and the bottom container share one
 * listener that toggles the like icon. A tap on the row opens the item through bindClickItem, with
 * the position passed as text.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.CardLikeDocHolder;
import com.calrebex.news.R;

class CardLikeDocChannelItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View ret) {
        return findHeaderLayout(ret);
    }

    public CardLikeDocHolder findHeaderLayout(View view) {
        return new CardLikeDocHolder(view);
    }

    @Override
    protected void bindViews() {
        // 数据无效时不展示
        if (this.isDataInvalid()) {
            return;
        }

        final ChannelItemBean item = this.data.getData();
        if (item == null) {
            return;
        }

        // 加载缩略图
        ((CardLikeDocHolder) itemHolder).thumbnail.setPlaceholderResId(R.drawable.small_video_default_img);
        ((CardLikeDocHolder) itemHolder).thumbnail.setImageUrl(item.getThumbnail());
        ChannelItemRenderUtil.applyNightTint(((CardLikeDocHolder) itemHolder).thumbnail);

        ((CardLikeDocHolder) itemHolder).titleText.setText(item.getTitle());

        // An empty category name hides the author text, so reused holders show none.
        if (EmptyUtils.isEmpty(item.getSubscribe().getCatename())) {
            ((CardLikeDocHolder) itemHolder).wemediaText.setVisibility(View.GONE);
        } else {
            ((CardLikeDocHolder) itemHolder).wemediaText.setVisibility(View.VISIBLE);
            ((CardLikeDocHolder) itemHolder).wemediaText.setText(item.getSubscribe().getCatename());
        }

        if (EmptyUtils.isEmpty(item.getFavonum())) {
            ((CardLikeDocHolder) itemHolder).likeNum.setVisibility(View.GONE);
        } else {
            ((CardLikeDocHolder) itemHolder).likeNum.setVisibility(View.VISIBLE);
            // The like count string is parsed to an int, then formatted for display.
            String likeNum = DeviceUtil.formatCount(IntParser.parseInt(item.getFavonum()));
            ((CardLikeDocHolder) itemHolder).likeNum.setText(likeNum);
        }

        // Records the favourite id on every bind, before any like tap.
        VoteUtils.saveDing(item.getFavoid());

        // 点赞点击事件
        View.OnClickListener onLikeClickListener = v -> onLikeButtonClicked(item, v);
        ((CardLikeDocHolder) itemHolder).myLikeIcon.setOnClickListener(onLikeClickListener);
        ((CardLikeDocHolder) itemHolder).bottomContainer.setOnClickListener(onLikeClickListener);

        // 视频封面显示播放按钮
        if (item.getStyle().getView().equals("favovideoshortimg")) {
            ((CardLikeDocHolder) itemHolder).bottomPlayIcon.setVisibility(View.VISIBLE);
        } else {
            ((CardLikeDocHolder) itemHolder).bottomPlayIcon.setVisibility(View.GONE);
        }

        ((CardLikeDocHolder) itemHolder).itemView.setOnClickListener(v -> onItemClicked(item, v));
    }

    /**
     * Toggles only the like icon; the like count text is not updated here.
     */
    private void onLikeButtonClicked(ChannelItemBean item, View v) {
        ChannelItemRenderUtil.toggleLikeIcon(item, ((CardLikeDocHolder) itemHolder).myLikeIcon);
    }

    /**
     * The adapter position is passed as a string for the click handling.
     */
    private void onItemClicked(ChannelItemBean item, View v) {
        ChannelItemRenderUtil.bindClickItem(context, item,
                ((CardLikeDocHolder) itemHolder).titleText, channel, ((CardLikeDocHolder) itemHolder).itemView, String.valueOf(position));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.card_like_item_layout;
    }
}

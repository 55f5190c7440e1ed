package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.CardLikeDocHolder;
import com.calrebex.news.R;

/**
 * Card for a liked item: thumbnail, title, source name and like count.
 */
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
        ((CardLikeDocHolder) holder2).thumbnail.setPlaceholderResId(R.drawable.small_video_default_img);
        ((CardLikeDocHolder) holder2).thumbnail.setImageUrl(item.getThumbnail());
        // Adjusted after the URL is set.
        ChannelItemRenderUtil.applyNightTint(((CardLikeDocHolder) holder2).thumbnail);

        ((CardLikeDocHolder) holder2).titleText.setText(item.getTitle());

        if (EmptyUtils.isEmpty(item.getSubscribe().getCatename())) {
            ((CardLikeDocHolder) holder2).wemediaText.setVisibility(View.GONE);
        } else {
            ((CardLikeDocHolder) holder2).wemediaText.setVisibility(View.VISIBLE);
            ((CardLikeDocHolder) holder2).wemediaText.setText(item.getSubscribe().getCatename());
        }

        // Hidden when there is no count. Otherwise the count is parsed and formatted for display.
        if (EmptyUtils.isEmpty(item.getFavonum())) {
            ((CardLikeDocHolder) holder2).likeNum.setVisibility(View.GONE);
        } else {
            ((CardLikeDocHolder) holder2).likeNum.setVisibility(View.VISIBLE);
            String likeNum = DeviceUtil.formatCount(IntParser.parseInt(item.getFavonum()));
            ((CardLikeDocHolder) holder2).likeNum.setText(likeNum);
        }

        // Records favoid on every bind.
        VoteUtils.saveDing(item.getFavoid());

        // 点赞点击事件
        View.OnClickListener onLikeClickListener = v -> onLikeButtonClicked(item, v);
        ((CardLikeDocHolder) holder2).myLikeIcon.setOnClickListener(onLikeClickListener);
        ((CardLikeDocHolder) holder2).bottomContainer.setOnClickListener(onLikeClickListener);

        // 视频封面显示播放按钮
        if (item.getStyle().getView().equals("favovideoshortimg")) {
            ((CardLikeDocHolder) holder2).bottomPlayIcon.setVisibility(View.VISIBLE);
        } else {
            ((CardLikeDocHolder) holder2).bottomPlayIcon.setVisibility(View.GONE);
        }

        ((CardLikeDocHolder) holder2).itemView.setOnClickListener(v -> onItemClicked(item, v));
    }

    /**
     * Both the like icon and the bottom container route here.
     */
    private void onLikeButtonClicked(ChannelItemBean item, View v) {
        ChannelItemRenderUtil.toggleLikeIcon(item, ((CardLikeDocHolder) holder2).myLikeIcon);
    }

    private void onItemClicked(ChannelItemBean item, View v) {
        // The position is passed as a string.
        ChannelItemRenderUtil.bindClickItem(context, item,
                ((CardLikeDocHolder) holder2).titleText, channel, ((CardLikeDocHolder) holder2).itemView, String.valueOf(position));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.card_like_item_layout;
    }
}

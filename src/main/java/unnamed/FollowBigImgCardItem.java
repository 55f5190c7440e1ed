/*
 * Binds a follow-style big-image card: a user head row, title, a large thumbnail, an optional
 * video play icon and duration, footer time and comment counts, and follow buttons. Only the full
 * card image is used; the top-corner image and three-image row are hidden. The link's rnum is set
 * to statisticPosition before the title is bound with channel and position, and the follow buttons
 * are bound last with this item passed along.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowCardBottomTextViewHolder;
import com.calrebex.news.R;

public class FollowBigImgCardItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public FollowCardBottomTextViewHolder findHeaderLayout(View view) {
        return new FollowCardBottomTextViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean bean = data.getData();
        if (bean == null) {
            return;
        }
        // Records statisticPosition as the rnum of the link's page statistics when a link exists.
        if (bean.getLink() != null) {
            bean.getLink().getPageStatisticBean().setRnum(statisticPosition);
        }
        ((FollowCardBottomTextViewHolder) itemHolder).hotspotHeaderImage.setVisibility(View.GONE);
        // Fills the head image, name, intro and tag views from the bean and channel; the hotspot
        // header image is hidden just before.
        ChannelItemRenderUtil.bindUserHead(context, ((FollowCardBottomTextViewHolder) itemHolder).headerView, ((FollowCardBottomTextViewHolder) itemHolder).wemediaNameText, ((FollowCardBottomTextViewHolder) itemHolder).wemediaIntroText, bean, channel,
                ((FollowCardBottomTextViewHolder) itemHolder).wemediaTagText, null, -1, true);
        ChannelItemRenderUtil.bindTitle(context, bean, ((FollowCardBottomTextViewHolder) itemHolder).titleText);
        ((FollowCardBottomTextViewHolder) itemHolder).topCornerImage.setVisibility(View.GONE);
        ((FollowCardBottomTextViewHolder) itemHolder).threeImgLayout.setVisibility(View.GONE);
        ((FollowCardBottomTextViewHolder) itemHolder).cardImage.setVisibility(View.VISIBLE);
        // Shows the full-width card image and loads the bean's thumbnail into it.
        ChannelItemRenderUtil.bindThumbnail(((FollowCardBottomTextViewHolder) itemHolder).cardImage, bean);

        // Only "phvideo" beans show the play icon. The duration appears only when formatCountText
        // of the video length is non-empty, and every other path hides it, so a reused holder
        // keeps no stale duration.
        if (TextUtils.equals(bean.getType(), "phvideo")) {
            ((FollowCardBottomTextViewHolder) itemHolder).videoPlayImage.setVisibility(View.VISIBLE);
            final PhVideoUnit phVideoUnit = bean.getPhvideo();
            if (phVideoUnit != null) {
                final String show = ChannelItemRenderUtil.formatCountText(phVideoUnit.getLength());
                if (!TextUtils.isEmpty(show)) {
                    ((FollowCardBottomTextViewHolder) itemHolder).videoDurationText.setVisibility(View.VISIBLE);
                    ((FollowCardBottomTextViewHolder) itemHolder).videoDurationText.setText(show);
                    // Applies the shared tag text size to the duration label once it is visible.
                    LayoutUtils.setTagTextSize(((FollowCardBottomTextViewHolder) itemHolder).videoDurationText);
                } else {
                    ((FollowCardBottomTextViewHolder) itemHolder).videoDurationText.setVisibility(View.GONE);
                }
            } else {
                ((FollowCardBottomTextViewHolder) itemHolder).videoDurationText.setVisibility(View.GONE);
            }
        } else {
            ((FollowCardBottomTextViewHolder) itemHolder).videoPlayImage.setVisibility(View.GONE);
            ((FollowCardBottomTextViewHolder) itemHolder).videoDurationText.setVisibility(View.GONE);
        }

        // Fills the footer time and comment count views from the bean.
        ChannelItemRenderUtil.bindFooterCounts(bean, ((FollowCardBottomTextViewHolder) itemHolder).timeCommentLayout, ((FollowCardBottomTextViewHolder) itemHolder).timeText, ((FollowCardBottomTextViewHolder) itemHolder).commentText);
        // Binds the title a second time, now with channel, item view and statisticPosition, after
        // the plain text bind above.
        ChannelItemRenderUtil.bindTitle(context, bean, ((FollowCardBottomTextViewHolder) itemHolder).titleText, channel, itemView, statisticPosition);
        // Passes the bean's subscribe data, both follow views, the delete button, item view,
        // position and this item to the follow binder.
        FollowButtonBinder.bindFollow(context, bean.getSubscribe(),
                ((FollowCardBottomTextViewHolder) itemHolder).cancelSubView, ((FollowCardBottomTextViewHolder) itemHolder).addSubView,
                ((FollowCardBottomTextViewHolder) itemHolder).deleteButton, itemView, position, this);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.follow_bigimg_card;
    }
}

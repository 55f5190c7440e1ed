/*
 * Binds a followed-feed card with a title, a cover image and a time/comment footer, all taken from
 * the item bean. The row click is bound last, through bindTitle.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowCardBottomTextViewHolder;
import com.calrebex.news.R;

public class FollowCardBottomTextItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View convertView) {
        return findHeaderLayout(convertView);
    }

    public FollowCardBottomTextViewHolder findHeaderLayout(View convertView) {
        return new FollowCardBottomTextViewHolder(convertView);
    }

    @Override
    protected void bindViews() {
        // Returns before any view is touched when the data is invalid or the bean is null.
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean unit = data.getData();
        if (unit == null) {
            return;
        }
        // Stores the feed position on the link's statistics bean; items without a link skip this.
        if (unit.getLink() != null) {
            unit.getLink().getPageStatisticBean().setRnum(statisticPosition);
        }

        ChannelItemRenderUtil.bindTitleText(context, unit, ((FollowCardBottomTextViewHolder) itemHolder).titleText);
        // The thumbnail helper returns a boolean, which this card does not read.
        ChannelItemRenderUtil.bindThumbnailWithHide(((FollowCardBottomTextViewHolder) itemHolder).cardImage, unit, true);
        ChannelItemRenderUtil.bindFooterCounts(unit, ((FollowCardBottomTextViewHolder) itemHolder).timeCommentLayout,
            ((FollowCardBottomTextViewHolder) itemHolder).timeText, ((FollowCardBottomTextViewHolder) itemHolder).commentText);
        // A tap on the row opens the item; the click is bound after the title is styled.
        ChannelItemRenderUtil.bindTitle(context, unit, ((FollowCardBottomTextViewHolder) itemHolder).titleText, channel, itemView, statisticPosition);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.constraintlayout_card_bigimg;
    }
}

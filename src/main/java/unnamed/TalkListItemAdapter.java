/*
 * Binds a talk-list card. createHolder wraps the view inflated from talk_item_layout in a
 * TalkListViewHolder. bindViews then fills that holder's title, sets its text size and text, and
 * binds a vote container from the item's ChannelItemBean.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.TalkListViewHolder;
import com.calrebex.news.R;

public class TalkListItemAdapter extends ChannelCardBase {

    @Override
    public BaseChannelViewHolder createHolder(View convertView) {
        // The holder is always a TalkListViewHolder. bindViews relies on this when it casts
        // itemHolder.
        return findHeaderLayout(convertView);
    }

    public TalkListViewHolder findHeaderLayout(View v) {
        return new TalkListViewHolder(v);
    }
    @Override
    protected void bindViews() {
        // Returns early when the data is invalid or no holder exists yet, so createHolder must
        // have run before binding.
        if (isDataInvalid()) return;

        if (itemHolder == null) return;

        // data.getData() must hold a ChannelItemBean, or this cast throws ClassCastException.
        ChannelItemBean entity = (ChannelItemBean) data.getData();
        ChannelItemRenderUtil.bindTitle(context, entity, ((TalkListViewHolder)itemHolder).channelTitle, channel, itemView, statisticPosition);
        LayoutUtils.setTitleTextSize(((TalkListViewHolder)itemHolder).channelTitle);
        ChannelItemRenderUtil.bindTitleText(context, entity, ((TalkListViewHolder)itemHolder).channelTitle);
        ChannelItemRenderUtil.bindVoteContainer(entity,((TalkListViewHolder)itemHolder).channelTitle,channel,statisticPosition,((TalkListViewHolder)itemHolder).pkLayoutContainer,0,0);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.talk_item_layout;
    }
}

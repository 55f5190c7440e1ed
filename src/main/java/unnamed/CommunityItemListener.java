package unnamed;

import android.content.Context;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;

/** Taps on a horizontal community card: one of its items, or its "check more" pull. */
public interface CommunityItemListener {

    /**
     * @param position the card's position in the feed
     * @param itemPosition the tapped item's position in the card
     */
    void onItemClick(Context context, String position, int itemPosition, Channel channel, ChannelItemBean card, ChannelItemBean item);

    void onCheckMoreClick(Context context, Channel channel, ChannelItemBean card);
}

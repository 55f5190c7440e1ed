package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.helper.BaseVideoPlayHelper;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.fragment.ChannelFragment;
import com.tortemex.news2.widget.ChannelRecyclerList;

/**
 * Wires a channel list's video playing: the fragment's video helper becomes the list's bridge (the
 * list tells it of scrolls, back presses and hiding) and the row actions' one; the first video row
 * on screen is played when the list comes to rest.
 */
public class ChannelPlayController {

    public static void setup(ChannelFragment fragment, ChannelRecyclerList list, Channel channel) {
        fragment.listBridge = fragment.videoPlayHelper;
        if (fragment.itemActionHelper != null) {
            fragment.itemActionHelper.setListBridge(fragment.listBridge);
        }
    }

    /** Offers the first video row on screen to the helper, which plays it when auto play allows. */
    public static void playFirstVisible(BaseVideoPlayHelper helper, ChannelRecyclerList list) {
        if (helper == null || list == null) {
            return;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof BaseChannelVideoViewHolder) {
                BaseChannelVideoViewHolder videoHolder = (BaseChannelVideoViewHolder) holder;
                String videoType = videoHolder.playerLayout == null || videoHolder.playerLayout.getOriginVideoInfo() == null
                        ? null : videoHolder.playerLayout.getOriginVideoInfo().getVideoType();
                helper.tryAutoPlay(videoHolder, videoType);
                return;
            }
        }
    }
}

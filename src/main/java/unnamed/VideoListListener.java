/*
 * Listener for a list video's start, stop and reset, current position, and the item, holder or
 * position it is bound to.
 */
package unnamed;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;

public interface VideoListListener {
    void onStart();

    int getCurrentPosition2();

    boolean isPlaying();

    void onStop();

    void onReset();

    void onItemChanged(ChannelItemBean bean);

    void onHolderChanged(BaseChannelVideoViewHolder holder);

    void onPositionChanged(int position);
}

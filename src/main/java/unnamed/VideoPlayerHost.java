/*
 * Host giving access to the player layout and video holder, with pause and resume. onPlayerIdle
 * defaults to doing nothing.
 */
package unnamed;

import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;

public interface VideoPlayerHost {
    void pauseVideo();
    void resumeVideo();
    MediaPlayerFrameLayout getPlayerLayout();
    BaseChannelVideoViewHolder getVideoHolder();

    default void onPlayerIdle(){}
}

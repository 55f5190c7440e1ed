/*
 * Controller contract for a video list: playback finish and progress, holder attach, detach and
 * recycle events, the visible index range, and the list's items.
 */
package unnamed;

import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;

import java.util.List;

public interface VideoListController2 {
    void onPlayFinished();

    void onProgress(VideoInfo videoInfo,long position,long duration);

    void onHolderAttached(BaseChannelVideoViewHolder holder);

    List<ChannelItemBean> getItems();

    void onRangeChanged(int startVisibleIndex,int endVisibleIndex);

    void onHolderDetached(BaseChannelVideoViewHolder holder);
    void onHolderRecycled(BaseChannelVideoViewHolder holder);

    int getFirstVisible();

    int getLastVisible();
}

package unnamed;

import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.bean.video.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the list's video player tells the list it plays in: the player's stages and the rows it
 * reaches. Every call is optional.
 */
public interface ItemListener {

    /** The list's rows, where the player looks for the next video. */
    default List<ItemData> getItems() {
        return new ArrayList<>();
    }

    default void onPrepared() {
    }

    default void onPlayPrepare() {
    }

    default void onPlayReady() {
    }

    default void onProgress(VideoInfo videoInfo, long position, long duration) {
    }

    default void onItemShow(BaseChannelVideoViewHolder holder) {
    }

    default void onPlayComplete(BaseChannelVideoViewHolder holder) {
    }

    default void onPlayNext(BaseChannelVideoViewHolder holder) {
    }

    default void onScrollOffset(int bottom, int centerOffset) {
    }
}

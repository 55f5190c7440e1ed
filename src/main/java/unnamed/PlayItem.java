package unnamed;

import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;

/** A list row that can play its video: the row's holder and the player layout in it. */
public class PlayItem {

    private final BaseChannelVideoViewHolder holder;
    private final MediaPlayerFrameLayout layout;

    public PlayItem(BaseChannelVideoViewHolder holder, MediaPlayerFrameLayout layout) {
        this.holder = holder;
        this.layout = layout;
    }

    public BaseChannelVideoViewHolder getHolder() {
        return holder;
    }

    public MediaPlayerFrameLayout getLayout() {
        return layout;
    }
}

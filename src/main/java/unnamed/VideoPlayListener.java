package unnamed;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;

/** What a list tells the helper that plays its videos. */
public interface VideoPlayListener {

    /** The list scrolled; itemTop: the height the list measures. */
    void onListScrolled(int itemTop);

    void onNeedStopPlaying();

    void onPlayNextItem(BaseChannelVideoViewHolder holder);

    void onItemDelete(ChannelItemBean bean);

    void onHandleSetUserVisibleHint();

    /** The configuration changed; answers the orientation the helper keeps. */
    int onConfigChanged();

    void onRefresh();

    /** Back was pressed; true when the helper left full screen for it. */
    boolean onExitFullScreen();
}

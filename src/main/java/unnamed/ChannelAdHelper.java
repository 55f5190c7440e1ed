package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.module_list.AdInfoBean;
import com.tortemex.news2.widget.HeaderView;

/**
 * The ad a channel list carries with its page (AdInfoBean): the pull-down ad goes into the list's
 * refresh header, and its exposure is checked while the channel is shown.
 */
public class ChannelAdHelper {

    private final Channel channel;
    private Fragment fragment;
    private View rootView;
    private HeaderView header;
    private AdInfoBean adInfo;
    private boolean paused;

    public ChannelAdHelper(Channel channel) {
        this.channel = channel;
    }

    public Channel getChannel() {
        return channel;
    }

    public void bind(Fragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    /** The page's ads; the down ad is shown in the header. */
    public void setAd(HeaderView header, AdInfoBean adInfo) {
        this.header = header;
        this.adInfo = adInfo;
        if (header != null && adInfo != null && adInfo.getDownAdData() != null) {
            header.setAdData(adInfo.getDownAdData(), channel);
        }
    }

    /** The next page brings the ads again. */
    public void reload() {
        adInfo = null;
    }

    /** The channel is shown (again) or its list came to rest: the header's ad counts as seen if it is on screen. */
    public void update() {
        if (fragment == null || !fragment.isVisible()) {
            return;
        }
        paused = false;
        if (header != null && adInfo != null) {
            header.checkAdExposure();
        }
    }

    /** The channel is hidden or paused. */
    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void destroy() {
        if (header != null) {
            header.recycleImages();
        }
        header = null;
        adInfo = null;
        fragment = null;
        rootView = null;
    }
}

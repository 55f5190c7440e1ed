package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.module_list.AdInfoBean;
import com.tortemex.news2.widget.ChannelRecyclerList;
import com.tortemex.news2.widget.HeaderView;

/**
 * The exposure of what a channel list shows above its rows: the page's ads go to the list's
 * refresh header, and when the list comes to rest the header's ad is checked for exposure.
 */
public class ListExposureHelper {

    private final ChannelRecyclerList list;
    private final Channel channel;
    private ChannelAdHelper adHelper;

    public ListExposureHelper(ChannelRecyclerList list, Channel channel) {
        this.list = list;
        this.channel = channel;
    }

    public void bindAd(Activity activity, View rootView, ChannelAdHelper adHelper, AdInfoBean adInfo) {
        if (ActivityUtil.isFinished(activity) || list == null) {
            return;
        }
        this.adHelper = adHelper;
        adHelper.setAd((HeaderView) list.getHeaderView(), adInfo);
    }

    public ScrollEventListener getScrollListener() {
        return new ScrollEventListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adHelper != null && !adHelper.isPaused()) {
                    adHelper.update();
                }
            }
        };
    }
}

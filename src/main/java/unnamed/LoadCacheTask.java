package unnamed;

import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.fragment.RecommendChannelFragment;

/** Hands the recommend channel's cached list to it as a finished load: shown when there is one, else a failed load. */
public class LoadCacheTask implements Runnable {
    private final RecommendChannelFragment fragment;
    private final BeanLoadTask<?, ?, ChannelListUnit> request;

    public LoadCacheTask(RecommendChannelFragment fragment, BeanLoadTask<?, ?, ChannelListUnit> request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void run() {
        if (request.getResult() != null) {
            fragment.postExecut(request);
        }
        if (request.getResult() != null) {
            fragment.loadComplete(request);
        } else {
            fragment.loadFail(request);
        }
    }
}

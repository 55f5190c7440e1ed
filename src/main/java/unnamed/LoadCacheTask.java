package unnamed;

import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.fragment.RecommendChannelFragment;

/** Hands the recommend channel's cached list to it as a finished load (the hand-over of CacheLoadRunnable). */
public class LoadCacheTask extends CacheLoadRunnable<ChannelListUnit> {

    public LoadCacheTask(RecommendChannelFragment fragment, BeanLoadTask<?, ?, ChannelListUnit> request) {
        super(fragment, request);
    }
}

package unnamed;

import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.fragment.ArithFragment;

/** Hands the algorithm channel's cached list to it as a finished load (the hand-over of CacheLoadRunnable). */
public class CachePostTask extends CacheLoadRunnable<ChannelListUnits> {

    public CachePostTask(ArithFragment fragment, BeanLoadTask<?, ?, ChannelListUnits> request) {
        super(fragment, request);
    }
}

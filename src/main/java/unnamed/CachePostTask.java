package unnamed;

import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.fragment.ArithFragment;

/** Hands the algorithm channel's cached list to it as a finished load: shown when there is one, else a failed load. */
public class CachePostTask implements Runnable {
    private final ArithFragment fragment;
    private final BeanLoadTask<?, ?, ChannelListUnits> request;

    public CachePostTask(ArithFragment fragment, BeanLoadTask<?, ?, ChannelListUnits> request) {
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

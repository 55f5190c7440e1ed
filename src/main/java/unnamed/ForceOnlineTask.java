package unnamed;

import com.tortemex.news2.fragment.RecommendChannelFragment;

/** The recommend channel's forced online load, 300 ms after it is asked for. */
public class ForceOnlineTask implements Runnable {
    private final RecommendChannelFragment fragment;

    public ForceOnlineTask(RecommendChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.loadOnline(true);
        }
    }
}

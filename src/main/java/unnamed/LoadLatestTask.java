package unnamed;

import com.tortemex.news2.fragment.RecommendChannelFragment;

/** The recommend channel's load of what is newest, 300 ms after it is asked for. */
public class LoadLatestTask implements Runnable {
    private final RecommendChannelFragment fragment;

    public LoadLatestTask(RecommendChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.loadLatest();
        }
    }
}

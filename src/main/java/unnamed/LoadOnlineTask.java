package unnamed;

import com.tortemex.news2.fragment.WeMediaFragment;

/** The we-media channel's first page from the network, 500 ms after a refresh found its cache stale. */
public class LoadOnlineTask implements Runnable {
    private final WeMediaFragment fragment;

    public LoadOnlineTask(WeMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.loadOnline();
        }
    }
}

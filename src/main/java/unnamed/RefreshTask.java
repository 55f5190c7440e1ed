package unnamed;

import com.tortemex.news2.fragment.WeMediaFragment;

/** The we-media channel pulled down, 300 ms after it is asked for: the list shows it refreshes and the first page is loaded again. */
public class RefreshTask implements Runnable {
    private final WeMediaFragment fragment;
    private final boolean force;

    public RefreshTask(WeMediaFragment fragment, boolean force) {
        this.fragment = fragment;
        this.force = force;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        WeMediaFragment.getChannelList(fragment).startRefresh();
        if (force) {
            fragment.loadOnline();
        } else {
            fragment.onRefresh();
        }
    }
}

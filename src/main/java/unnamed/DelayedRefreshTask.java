package unnamed;

import com.tortemex.news2.fragment.ArithFragment;

/** The algorithm channel's forced refresh, 300 ms after it is asked for. */
public class DelayedRefreshTask implements Runnable {
    private final ArithFragment fragment;

    public DelayedRefreshTask(ArithFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.requestData("auto");
        }
    }
}

/*
 * Carries a refresh call for the local channel so it can be posted and run later.
 */
package unnamed;

import com.tortemex.news2.fragment.LocalChannelFragment;

/** Posted by the local channel's pull-down: runs its load. */
public class PullDownRefreshRunnable implements Runnable {
    private final LocalChannelFragment fragment;
    /**
     * Passed through to runPullDownRefresh unchanged. It says whether the user started the
     * refresh.
     */
    private final boolean manually;

    public PullDownRefreshRunnable(LocalChannelFragment fragment, boolean manually) {
        this.fragment = fragment;
        this.manually = manually;
    }

    @Override
    public void run() {
        fragment.runPullDownRefresh(manually);
    }
}

/*
 * Lets the local channel's finishCachedRefresh() be queued as a Runnable. It holds the fragment
 * and calls that method on it when run.
 */
package unnamed;

import com.tortemex.news2.fragment.LocalChannelFragment;

/** Posted by the local channel: runs its finishCachedRefresh(). */
public class DelayedRefreshRunnable implements Runnable {
    private final LocalChannelFragment fragment;

    public DelayedRefreshRunnable(LocalChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.finishCachedRefresh();
    }
}

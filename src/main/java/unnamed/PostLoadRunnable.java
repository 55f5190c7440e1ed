package unnamed;

import com.tortemex.news2.fragment.LocalChannelFragment;

/** Posted by the local channel: runs its recordShownItems(). */
public class PostLoadRunnable implements Runnable {
    private final LocalChannelFragment fragment;

    public PostLoadRunnable(LocalChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recordShownItems();
    }
}

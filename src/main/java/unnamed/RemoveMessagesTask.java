package unnamed;

import com.tortemex.news2.fragment.RecommendChannelFragment;

/** Drops the recommend channel's pending timed loads, 300 ms after it is asked for. */
public class RemoveMessagesTask implements Runnable {
    private final RecommendChannelFragment fragment;

    public RemoveMessagesTask(RecommendChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.removeHandlerMessages();
    }
}

package unnamed;

import com.tortemex.news2.activity.AudioDetailActivity;

/** Redraws the audio detail's list, so the row now playing shows its playing state. */
public class PlayingItemRefreshRunnable implements Runnable {

    private final AudioDetailActivity activity;

    public PlayingItemRefreshRunnable(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adapter != null && !activity.isFinishing()) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}

package unnamed;

import com.tortemex.news2.activity.AudioDetailActivity;

/** Shows the audio detail's play position once a second while the screen is in front. */
public class ProgressUpdateRunnable implements Runnable {

    private final AudioDetailActivity activity;

    public ProgressUpdateRunnable(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateProgressDisplay();
        if (AudioDetailActivity.isActive) {
            activity.handler.postDelayed(this, 1000);
        }
    }
}

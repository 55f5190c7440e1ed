package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.news2.activity.AudioDetailActivity;

/**
 * The play service's status broadcasts for the audio detail: status 2 (playing) shows the playing
 * row and restarts the progress display, any other status the paused state.
 */
public class PlayerStatusReceiver extends BroadcastReceiver {

    private final AudioDetailActivity activity;

    public PlayerStatusReceiver(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || activity.isFinishing()) {
            return;
        }
        if (intent.getIntExtra("key_play_status", 0) == 2) {
            activity.resetPlaybackUi();
            activity.postProgressUpdate();
        } else {
            activity.showPausedUi();
        }
    }
}

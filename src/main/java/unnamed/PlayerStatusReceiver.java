package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.news2.activity.AudioDetailActivity;

/**
 * The play service's broadcasts for the audio detail: a new item (audio info) becomes the page's current
 * one; status 2 (playing) shows the playing row and restarts the progress display, any other status the
 * paused state.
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
        if ("action_player_audio_info_ina".equals(intent.getAction()) && activity.playService != null
                && activity.playService.getPlayer() != null) {
            // a new item is played: the page marks it as the current one (share, collect)
            activity.showRecommendList(activity.playService.getPlayer().getCurrentResource(), intent.getIntExtra("key_play_status", 0));
        } else if (intent.getIntExtra("key_play_status", 0) == 2) {
            activity.resetPlaybackUi();
            activity.postProgressUpdate();
        } else {
            activity.showPausedUi();
        }
    }
}

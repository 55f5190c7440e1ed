package unnamed;

import android.content.DialogInterface;

import com.tortemex.news2.activity.AudioDetailActivity;
import com.tortemex.news2.service.AudioPlayService;
import com.tortemex.news2.sport_live_new.SportLiveNewActivity;

/**
 * The "cancel" button of the mobile-data dialog: video stays barred from mobile data; the audio
 * player service is told the playback was refused.
 */
public class PlayCancelListener implements DialogInterface.OnClickListener {

    private AudioDetailActivity audioActivity;

    public PlayCancelListener(VideoItemListener itemListener) {
    }

    public PlayCancelListener(SportLiveNewActivity activity) {
    }

    public PlayCancelListener(AudioDetailActivity activity) {
        this.audioActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (audioActivity != null) {
            audioActivity.startService(AudioPlayService.createCommandIntent(111));
        } else {
            ListVideoPlayer.allowMobileNetworkPlay = false;
        }
    }
}

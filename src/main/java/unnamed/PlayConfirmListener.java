package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.tortemex.news2.activity.AudioDetailActivity;
import com.tortemex.news2.activity.VideoDetailNewActivity;
import com.tortemex.news2.service.AudioPlayService;
import com.tortemex.news2.sport_live_new.SportLiveNewActivity;

/**
 * The "play" button of the mobile-data dialog: allows playback over mobile data and starts what
 * the dialog was asked for.
 */
public class PlayConfirmListener implements DialogInterface.OnClickListener {

    private VideoItemListener itemListener;
    private VideoDetailNewActivity detailActivity;
    private SportLiveNewActivity sportActivity;
    private AudioDetailActivity audioActivity;
    private View view;
    private int position;
    private String url;

    /** A video list: plays the item again, now allowed on mobile data. */
    public PlayConfirmListener(VideoItemListener itemListener, View view, int position, String url) {
        this.itemListener = itemListener;
        this.view = view;
        this.position = position;
        this.url = url;
    }

    public PlayConfirmListener(VideoDetailNewActivity activity) {
        this.detailActivity = activity;
    }

    public PlayConfirmListener(SportLiveNewActivity activity, String url, View view) {
        this.sportActivity = activity;
        this.url = url;
        this.view = view;
    }

    /** The audio player service's "next" request: the service goes on with mobile data allowed. */
    public PlayConfirmListener(AudioDetailActivity activity) {
        this.audioActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (itemListener != null) {
            ListVideoPlayer.allowMobileNetworkPlay = true;
            itemListener.onPlayVideo(view, url, position);
        } else if (detailActivity != null) {
            detailActivity.playVideo();
        } else if (sportActivity != null) {
            ListVideoPlayer.allowMobileNetworkPlay = true;
            sportActivity.onVideoStart(view, url, 0);
        } else if (audioActivity != null) {
            audioActivity.startService(AudioPlayService.createCommandIntent(112));
        }
    }
}

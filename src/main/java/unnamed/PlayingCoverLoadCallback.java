package unnamed;

import androidx.core.content.ContextCompat;

import com.calrebex.news.R;
import com.tortemex.news2.activity.AudioDetailActivity;

/** The cover of the audio now playing: when it can't be loaded, the small default cover shows. */
public class PlayingCoverLoadCallback extends ImageLoader.DefaultImageListener {

    public PlayingCoverLoadCallback(AudioDetailActivity activity) {
        super(ContextCompat.getDrawable(activity, R.drawable.bg_fm_audio_player_cover_small));
    }
}

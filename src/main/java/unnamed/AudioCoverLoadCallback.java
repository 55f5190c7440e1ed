package unnamed;

import androidx.core.content.ContextCompat;

import com.calrebex.news.R;
import com.tortemex.news2.activity.AudioDetailActivity;

/** The album cover of the audio detail: when it can't be loaded, the default cover shows. */
public class AudioCoverLoadCallback extends ImageLoader.DefaultImageListener {

    public AudioCoverLoadCallback(AudioDetailActivity activity) {
        super(ContextCompat.getDrawable(activity, R.drawable.bg_fm_player_pic_def));
    }
}

/*
 * Binds each AudioRsource into an fm_audio_detail_list_item row with its title, a formatted
 * duration and an indicator for the one playing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calrebex.news.R;
import com.tortemex.news2.bean.AudioRsource;

/** The audios of a programme on its detail page: title and length, the one playing marked. */
public class AudioRecommendAdapter extends BaseListAdapter<AudioRsource> {

    public AudioRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.fm_audio_detail_list_item;
    }

    @Override
    protected void bindView(int position, View view) {
        AudioRsource audio = (AudioRsource) getItem(position);
        ((TextView) view.findViewById(R.id.tv_audio_title_listitem)).setText(audio.getResourceTitle());
        ((TextView) view.findViewById(R.id.tv_audio_duration_listitem))
                .setText(VideoUtils.formatDuration(audio.getAudioDuration() / 1000));
        // INVISIBLE rather than GONE keeps the indicator's space, so rows stay aligned whether or
        // not they are playing.
        view.findViewById(R.id.iv_audio_state_listitem)
                .setVisibility(audio.isPlaying() ? View.VISIBLE : View.INVISIBLE);
    }
}

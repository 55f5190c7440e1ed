package unnamed;

import android.content.Intent;
import android.view.View;

import com.tortemex.news2.bean.VideoListChannelItemBean;

/**
 * A video list screen told by its rows: play this row's video over the row, or open its detail.
 */
public interface VideoItemListener {

    void onPlayVideo(View playView, String url, int position);

    void onOpenVideoDetail(Intent intent, VideoListChannelItemBean itemBean);
}

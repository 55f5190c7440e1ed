/*
 * Callbacks for starting a video, changing the current video's type, and marking playback
 * finished.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.tortemex.news2.bean.video.VideoInfo;

public interface VideoActionListener {
    void playVideo(@Nullable VideoInfo data);

    void setVideoType(final String videoType);

    void finishPlayback();
}

package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.theatre.bean.TheatreRoomDetailBean;

import java.util.LinkedList;
import java.util.List;

/** The theatre rooms' player and what it plays: the room's live stream, after any pre-rolls. */
public class VideoSourceLoader {

    /** Readies the room's player; isVideoList: whether it plays inside a list. */
    public static void setupPlayer(MediaPlayerFrameLayout player, boolean isVideoList) {
        if (player != null) {
            player.setIsVideoList(isVideoList);
        }
    }

    /**
     * The play list of a room: the pre-rolls (may be null), then the live stream at its first URL.
     * Null when the room has no stream.
     */
    public static LinkedList<VideoInfo> buildVideoList(List<VideoInfo> preRolls,
                                                       TheatreRoomDetailBean.TheatreRoomDetailDataBean.Livesource livesource) {
        if (livesource == null || livesource.getStreamurl() == null || livesource.getStreamurl().isEmpty()
                || TextUtils.isEmpty(livesource.getStreamurl().get(0))) {
            return null;
        }
        LinkedList<VideoInfo> list = new LinkedList<>();
        if (preRolls != null) {
            list.addAll(preRolls);
        }
        VideoInfo live = new VideoInfo();
        live.setId(livesource.getStreamid());
        live.setTitle(livesource.getTitle());
        live.setThumbnail(livesource.getThumbnail());
        live.setUrl(livesource.getStreamurl().get(0));
        list.add(live);
        return list;
    }
}

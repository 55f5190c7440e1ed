package unnamed;

import android.widget.TextView;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.theatre.ChatVideoRoomVideoController;

/** The theatre rooms' video controls and the look of their program list's duration badge. */
public class VideoControllerHelper {

    /** Puts the chat room's controls on the player. */
    public static void attachController(MediaPlayerFrameLayout player) {
        if (player != null) {
            player.setMediaController(new ChatVideoRoomVideoController(player.getContext()), "video_chat_room", false);
        }
    }

    /** The duration badge: small white text on the row's dark thumbnail. */
    public static void applyDurationStyle(TextView view) {
        if (view != null) {
            view.setTextColor(0xFFFFFFFF);
            view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 11);
        }
    }
}

package unnamed;

import com.tortemex.news2.bean.video.VideoInfo;

/** Events of a list's video player, handed to its {@link Callback}. */
public class PlayerEventListener {

    /** Receives the player's state changes. */
    public interface Callback {

        void onPrepared();

        default void onVideoStart() {
        }

        void onPaused();

        void onCompletion();

        void onError(String msg);

        /** The playing was interrupted (isInterrupted) or resumed; isRequestResult: by a request's answer. */
        default void onInterruptChanged(boolean isInterrupted, boolean isRequestResult) {
        }

        default void onVideoInfoChanged(VideoInfo videoInfo) {
        }

        default void onControllerEvent() {
        }
    }
}

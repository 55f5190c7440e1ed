package unnamed;

/**
 * What a VideoPlayer tells of its playback; each call is optional.
 */
public interface VideoPlayerListener {
    default void onPrepared(int durationMs) {
    }

    default void onVideoSizeChanged(int width, int height) {
    }

    default void onRenderingStart() {
    }

    default void onBufferingStart() {
    }

    default void onBufferingEnd() {
    }

    /** The position in ms, when asked for by updatePosition. */
    default void notifyPosition(int positionMs) {
    }

    default void onCompletion() {
    }

    default void onError(int what, String msg) {
    }
}

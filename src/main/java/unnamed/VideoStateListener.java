package unnamed;

/**
 * Told what a list or detail video player does. Each screen overrides the events it shows.
 */
public interface VideoStateListener {

    default void onVideoPrepared() {
    }

    /** The video plays (after preparing or buffering). */
    default void onVideoPlaying() {
    }

    default void onVideoPaused() {
    }

    default void onVideoResumed() {
    }

    default void onVideoCompleted() {
    }

    default void onVideoError() {
    }

    /** The retry prompt shows after a failed play. */
    default void onRetryState() {
    }

    /** The player was stopped and taken off the screen. */
    default void onVideoStopped() {
    }

    /** The user asked for full screen. */
    default void onFullScreenRequested() {
    }
}

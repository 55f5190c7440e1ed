package unnamed;

/**
 * Callback of a screen that plays a video: told when its player is ready to start.
 */
public interface VideoPlayCallback {

    void onPlayerReady();
}

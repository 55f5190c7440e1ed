/*
 * Callback for a player switching between paused and playing.
 */
package unnamed;

public interface PlayStateCallback {
    void onPause();
    void onPlay();

}

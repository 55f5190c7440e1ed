package unnamed;

/**
 * Called back by the channel adapter when a row asks its screen for more data (e.g. the audio
 * channel's guess-like row).
 */
public interface AdHelper {
    void onCallback();
}

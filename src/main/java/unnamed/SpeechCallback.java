package unnamed;

/**
 * Told when voice input of a comment starts and pauses.
 */
public interface SpeechCallback {

    void onSpeechStarted();

    void onSpeechPaused();
}

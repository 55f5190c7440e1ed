package unnamed;

/**
 * Voice input of a comment: the recognised text, and when listening starts and pauses.
 */
public interface SpeechCallback {

    void onResult(String result);

    void onSpeechStart();

    void onSpeechPause();
}

package unnamed;

import java.util.List;
import java.util.Map;

/** A speech synthesizer the listen service reads through: sections are spoken with their index as utterance id. */
public interface SpeechEngine {

    void setParams(Map<String, String> params);

    int speak(List<String> sections);

    int pause();

    /** 0 when speech resumed. */
    int resume();

    int stop();

    void release();
}

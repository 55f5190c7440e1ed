/*
 * Wraps the SDK speech synthesizer as a SpeechEngine. The constructor configures it from a
 * TtsConfig and initialises it, and the other methods forward to it and return its result codes.
 */
package unnamed;

import android.content.Context;

import com.baidu.tts.client.SpeechSynthesizer;

import java.util.List;
import java.util.Map;

/** The speech engine over the TTS SDK's SpeechSynthesizer, set up from a TtsConfig. */
public class TtsSynthesizer implements SpeechEngine {

    public interface InitListener {
        void onInitialized();
    }

    private final SpeechSynthesizer synthesizer;

    public TtsSynthesizer(Context context, TtsConfig config, InitListener initListener) {
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context);
        synthesizer.setSpeechSynthesizerListener(config.listener);
        synthesizer.setAppId(config.appId);
        synthesizer.setApiKey(config.appKey, config.secretKey);
        setParams(config.params);
        // Context, listener, keys and params are all set before initTts; the init listener hears
        // only of a start whose code is 0.
        if (synthesizer.initTts(config.ttsMode) == 0 && initListener != null) {
            initListener.onInitialized();
        }
    }

    @Override
    public void setParams(Map<String, String> params) {
        if (params == null) return;
        for (Map.Entry<String, String> e : params.entrySet()) {
            synthesizer.setParam(e.getKey(), e.getValue());
        }
    }

    @Override
    public int speak(List<String> sections) {
        int result = 0;
        // Each section is queued with its index as utterance id, and the loop stops at the first
        // non-zero code and returns it. With sections A, B, C where B fails, C is never queued; an
        // empty list returns 0.
        for (int i = 0; i < sections.size() && result == 0; i++) {
            result = synthesizer.speak(sections.get(i), String.valueOf(i));
        }
        return result;
    }

    @Override
    public int pause() {
        return synthesizer.pause();
    }

    @Override
    public int resume() {
        return synthesizer.resume();
    }

    @Override
    public int stop() {
        return synthesizer.stop();
    }

    @Override
    public void release() {
        synthesizer.release();
    }
}

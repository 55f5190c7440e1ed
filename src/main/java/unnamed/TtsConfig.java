package unnamed;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

/** What the synthesizer is set up with: the engine's keys, its mode, the first parameters and the listener. */
public class TtsConfig {

    final String appId;
    final String appKey;
    final String secretKey;
    final TtsMode ttsMode;
    final Map<String, String> params;
    final SpeechSynthesizerListener listener;

    public TtsConfig(String appId, String appKey, String secretKey, TtsMode ttsMode, Map<String, String> params, SpeechSynthesizerListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.ttsMode = ttsMode;
        this.params = params;
        this.listener = listener;
    }
}

// Stand-in for the Baidu TTS SDK (com.baidu.tts.client), which no registry serves: no voice is produced;
// speaking a text reports its synthesis and speech progress to the listener, as the engine does.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The synthesizer: keeps its parameters and a queue of (utterance id, text); each utterance is
 * "spoken" one character step at a time on the main thread, reporting start, progress and finish.
 */
public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_SPEED = "spd_speed";
    public static final String PARAM_VOLUME = "spd_volume";
    public static final String PARAM_PITCH = "spd_pitch";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";
    public static final String MIX_MODE_HIGH_SPEED_NETWORK = "HIGH_SPEED_NETWORK";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE = "HIGH_SPEED_SYNTHESIZE";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI = "HIGH_SPEED_SYNTHESIZE_WIFI";
    public static final int ERROR_NOT_INIT = -1;
    private static final long STEP_MS = 50;
    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final List<String[]> queue = new ArrayList<>();
    private SpeechSynthesizerListener listener;
    private Context context;
    private String appId;
    private boolean initialized;
    private boolean paused;
    private int position;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    /**
     * Both keys are dropped and 0 comes back. The Baidu engine checks the app id and keys when
     * initTts runs, but initTts in this stub only needs a context.
     */
    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public int initTts(TtsMode mode) {
        initialized = context != null;
        return initialized ? 0 : ERROR_NOT_INIT;
    }

    public int speak(String text, String utteranceId) {
        if (!initialized) {
            return ERROR_NOT_INIT;
        }
        queue.add(new String[]{utteranceId, text == null ? "" : text});
        if (queue.size() == 1) {
            startHead();
        }
        return 0;
    }

    /**
     * onSynthesizeDataArrived is never called, so no audio bytes reach the listener. The Baidu
     * engine hands the synthesized audio to the listener through that callback.
     */
    private void startHead() {
        if (queue.isEmpty()) {
            return;
        }
        String id = queue.get(0)[0];
        position = 0;
        if (listener != null) {
            listener.onSynthesizeStart(id);
            listener.onSynthesizeFinish(id);
            listener.onSpeechStart(id);
        }
        handler.postDelayed(step, STEP_MS);
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (paused || queue.isEmpty()) {
                return;
            }
            String[] head = queue.get(0);
            position++;
            if (position < head[1].length()) {
                if (listener != null) {
                    listener.onSpeechProgressChanged(head[0], position);
                }
                handler.postDelayed(this, STEP_MS);
                return;
            }
            queue.remove(0);
            if (listener != null) {
                listener.onSpeechFinish(head[0]);
            }
            startHead();
        }
    };

    public int pause() {
        if (!initialized) {
            return ERROR_NOT_INIT;
        }
        paused = true;
        handler.removeCallbacks(step);
        return 0;
    }

    public int resume() {
        if (!initialized) {
            return ERROR_NOT_INIT;
        }
        if (paused) {
            paused = false;
            handler.postDelayed(step, STEP_MS);
        }
        return 0;
    }

    public int stop() {
        handler.removeCallbacks(step);
        queue.clear();
        paused = false;
        return 0;
    }

    public void release() {
        stop();
        initialized = false;
        instance = null;
    }
}

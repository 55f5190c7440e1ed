/*
 * Runs a speech-recognition session behind one tappable text view and reports the outcome through
 * SpeechListener. The listening flag decides whether a tap calls start or pause; a pause, a final
 * result and an error all end in stopped, which resets that flag, the status text and the
 * listener. One SpeechRecognizer is created on the first start and reused until the view is
 * destroyed.
 */
package com.tortemex.news2.comment;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortemex.news2.R;

import java.util.ArrayList;

/**
 * The voice input panel of the comment writer: tap to start listening, tap again to pause. What
 * the device's speech recognizer hears is handed to the listener as text; without a recognizer
 * the panel says so and nothing starts.
 */
public class CommentSpeechFragment extends Fragment {

    /** Told the recognised text, and when listening starts and pauses. */
    public interface SpeechListener {
        void onResult(String result);

        void onSpeechStart();

        void onSpeechPause();
    }

    private SpeechListener speechListener;
    private SpeechRecognizer recognizer;
    private TextView statusView;
    private boolean listening;

    public void setSpeechListener(SpeechListener speechListener) {
        this.speechListener = speechListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole panel is this single text view, 200 dp tall; it shows the status and takes the
        // taps.
        statusView = new TextView(inflater.getContext());
        statusView.setGravity(Gravity.CENTER);
        int height = (int) (200 * inflater.getContext().getResources().getDisplayMetrics().density);
        statusView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        statusView.setText(R.string.detail_speech_tap_to_talk);
        statusView.setOnClickListener(v -> {
            if (listening) {
                pause();
            } else {
                start();
            }
        });
        return statusView;
    }

    private void start() {
        // Checked on every start, so a device without a recognition service only sees the
        // unavailable text and listening never becomes true.
        if (getContext() == null || !SpeechRecognizer.isRecognitionAvailable(getContext())) {
            statusView.setText(R.string.detail_speech_unavailable);
            return;
        }
        // Created once and reused; onDestroyView destroys it and nulls it, so the first start on a
        // new view makes another.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
            recognizer.setRecognitionListener(new Listener());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition is asked for as free-form speech in the zh-CN locale, whatever the device
        // locale is.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        recognizer.startListening(intent);
        listening = true;
        statusView.setText(R.string.detail_speech_listening);
        if (speechListener != null) {
            speechListener.onSpeechStart();
        }
    }

    private void pause() {
        if (recognizer != null) {
            // Asks the recognizer to stop taking audio; the panel is reset right away without
            // waiting for its callbacks.
            recognizer.stopListening();
        }
        stopped();
    }

    /**
     * Shared end of a session for pause, results and errors: clears the flag, restores the tap
     * prompt and tells the listener.
     */
    private void stopped() {
        listening = false;
        if (statusView != null) {
            statusView.setText(R.string.detail_speech_tap_to_talk);
        }
        if (speechListener != null) {
            speechListener.onSpeechPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the recognizer with the view; listening is cleared without calling
        // onSpeechPause.
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
        listening = false;
    }

    private class Listener implements RecognitionListener {
        @Override
        public void onResults(Bundle results) {
            // Only the first recognised candidate is passed on; the rest of the list is dropped.
            ArrayList<String> texts = results == null ? null
                    : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (texts != null && !texts.isEmpty() && speechListener != null) {
                speechListener.onResult(texts.get(0));
            }
            stopped();
        }

        @Override
        public void onError(int error) {
            stopped();
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}

/*
 * Records microphone audio to an AMR file capped at 60 seconds and reports progress through a
 * ProgressCallback. startRecording configures and starts the recorder, then starts a handler that
 * ticks every 200 ms. Each tick adds to elapsedMillis and pushes the elapsed time, the countdown
 * and the amplitude to the listener, until 60000 ms triggers onFinish. stopRecording stops the
 * ticks, stops and releases the recorder, and discards recordings shorter than one second.
 */
package unnamed;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;

import java.io.File;

public class AudioRecorder extends MediaRecorder {
    
    private File outputFile = null;
    private int elapsedMillis = 0;
    
    private ProgressCallback listener = null;
    
    /**
     * Bound to the looper of the thread that creates the recorder. Each tick adds 200, so 60000 is
     * reached after exactly 300 ticks. From 50000 on, each whole second sends the remaining time;
     * for example, 50000 sends 10000 and 59000 sends 1000.
     */
    private Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            elapsedMillis += 200;
            if (elapsedMillis == 60000) {
                listener.onFinish();
                timerHandler.removeMessages(0);
                return true;
            }
            if (listener != null) {
                listener.onIndex(elapsedMillis);
                if (elapsedMillis >= 50000 && elapsedMillis % 1000 == 0) {
                    listener.onState(60000 - elapsedMillis);
                }
                listener.onScale(getAmplitude());
            }
            timerHandler.sendEmptyMessageDelayed(0, 200);
            return true;
        }
    });
    
    public AudioRecorder(ProgressCallback listener) {
        this.listener = listener;
        // The file name is the calling thread's CPU time in milliseconds plus ".amr".
        outputFile = IfengNewsApp.getResourceCacheManager().createFile(
                SystemClock.currentThreadTimeMillis() + ".amr");
    }
    
    public void deleteFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }
    
    public int getElapsedMillis() {
        return elapsedMillis;
    }
    
    public void startRecording() {
        try {
            if (outputFile == null) {
                if (listener != null)
                    listener.onError(null);
                return;
            }
            this.setAudioSource(AudioSource.MIC);
            this.setOutputFormat(OutputFormat.AMR_NB);
            this.setAudioEncoder(AudioEncoder.AMR_NB);
            this.setAudioSamplingRate(8000);
            this.setOutputFile(outputFile.getPath());
            this.prepare();
            this.start();
            // The counter resets only after start succeeds; any setup failure goes to
            // stopRecording.
            elapsedMillis = 0;
            timerHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            stopRecording();
        }
    }
    
    public String stopRecording() {
        timerHandler.removeMessages(0);
        if (outputFile == null) {
            return null;
        }
        String path = outputFile.getPath();
        try {
            stop();
        } catch (Exception stopException) {
            stopException.printStackTrace();
            path = null;
        } finally {
            // release runs even when stop throws, so this recorder cannot be started again
            // afterwards.
            release();
        }
        // Anything shorter than 1000 ms deletes the file, calls onMessage(null) and returns null.
        if (elapsedMillis < 1000) {
            elapsedMillis = 0;
            if (listener != null) {
                listener.onMessage(null);
            }
            deleteFile(outputFile.getPath());
            path = null;
        }
        return path;
    }
    
    public double getAmplitude() {
        return getMaxAmplitude();
    }
}

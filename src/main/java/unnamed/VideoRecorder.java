/*
 * Records camera video with MediaRecorder into the app's cache folder while the camera previews on
 * a SurfaceView. The surface's callbacks drive the camera: creation opens it and starts the
 * preview, and destruction releases the camera and the recorder. startRecording and stopRecording
 * move between previewing, recording and recorded. Each change made through setState reaches the
 * ProgressCallback, which also gets a tick each second while recording, plus errors and short-take
 * messages. After a take, getVideoFrame and setThumbnail turn it into a JPEG stored beside the
 * video.
 */
package unnamed;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Records video from the back camera into the app's cache, previewing on the given surface.
 * States: 0 no camera, 1 previewing, 2 recording, 3 a take has been recorded.
 */
public class VideoRecorder implements SurfaceHolder.Callback, MediaRecorder.OnInfoListener {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREVIEW = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_RECORDED = 3;

    private final SurfaceView surfaceView;
    private final ProgressCallback listener;
    private final int quality;
    private final File dir;
    /**
     * Bound to the main looper, so the ticker always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Camera camera;
    private MediaRecorder mediaRecorder;
    private int state = STATE_IDLE;
    private long startTime;
    private String videoPath;
    private String thumbnailPath;

    /**
     * Reports the elapsed ms and reposts itself every second while recording. The first run comes
     * right after start, so reports go about 0, 1000, 2000 and so on. The chain stops on the first
     * run after recording ends.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_RECORDING) {
                if (listener != null) {
                    listener.onIndex((int) (System.currentTimeMillis() - startTime));
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * @param quality a CamcorderProfile quality, or -1 for the camera's high profile
     */
    public VideoRecorder(SurfaceView surfaceView, ProgressCallback listener, int quality) {
        this.surfaceView = surfaceView;
        this.listener = listener;
        this.quality = quality;
        this.dir = surfaceView.getContext().getCacheDir();
        surfaceView.getHolder().addCallback(this);
    }

    public int getState() {
        return state;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    private void setState(int newState) {
        state = newState;
        if (listener != null) {
            listener.onState(newState);
        }
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            // Camera.open() without an id takes the first back-facing camera and returns null when
            // there is none. That case is turned into an exception so it gets the same cleanup and
            // error report.
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            setState(STATE_PREVIEW);
        } catch (Exception e) {
            release();
            if (listener != null) {
                listener.onError("无法打开摄像头");
            }
        }
    }

    public void startRecording() {
        // Recording may begin from the preview or again after a take. Each take gets a new
        // timestamped file, and earlier files stay on disk.
        if (camera == null || (state != STATE_PREVIEW && state != STATE_RECORDED)) {
            return;
        }
        File file = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        try {
            // The camera must be unlocked before MediaRecorder can take it over;
            // releaseMediaRecorder locks it again.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // MediaRecorder needs this order: sources, then the profile (format, encoders, size),
            // output file and preview surface, then prepare before start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // A negative quality, or one the device lacks, falls back to the high profile; for
            // example -1 gives QUALITY_HIGH.
            int profile = quality >= 0 && CamcorderProfile.hasProfile(quality)
                    ? quality : CamcorderProfile.QUALITY_HIGH;
            mediaRecorder.setProfile(CamcorderProfile.get(profile));
            mediaRecorder.setOutputFile(file.getPath());
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.setOnInfoListener(this);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            // On failure the camera is relocked and the partial file deleted, while state,
            // videoPath and thumbnailPath keep their earlier values.
            releaseMediaRecorder();
            file.delete();
            if (listener != null) {
                listener.onError("录制失败");
            }
            return;
        }
        videoPath = file.getPath();
        thumbnailPath = null;
        startTime = System.currentTimeMillis();
        setState(STATE_RECORDING);
        handler.post(ticker);
    }

    public void stopRecording() {
        if (state != STATE_RECORDING) {
            return;
        }
        handler.removeCallbacks(ticker);
        boolean ok = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no frame was captured; the file is then unusable.
            ok = false;
        }
        releaseMediaRecorder();
        // A failed stop leaves no usable take, so the recorder returns to previewing instead of
        // recorded.
        if (!ok) {
            new File(videoPath).delete();
            videoPath = null;
            if (listener != null) {
                listener.onMessage("录制时间太短");
            }
        }
        setState(ok ? STATE_RECORDED : STATE_PREVIEW);
    }

    /**
     * The first frame of the last take, or null when there is none.
     */
    public Bitmap getVideoFrame() {
        if (videoPath == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Any failure reading the file returns null. The finally block releases the retriever on
        // every path and ignores errors from release itself.
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Stores the bitmap as the take's JPEG thumbnail, next to the video.
     */
    public void setThumbnail(Bitmap bitmap) {
        if (videoPath == null || bitmap == null) {
            return;
        }
        // The thumbnail swaps the video's extension, so video_123.mp4 gives video_123.jpg in the
        // same folder.
        File file = new File(videoPath.substring(0, videoPath.lastIndexOf('.')) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            thumbnailPath = file.getPath();
        } catch (Exception e) {
            thumbnailPath = null;
        }
    }

    public void release() {
        handler.removeCallbacks(ticker);
        // A take still running is stopped first; a failing stop is ignored here, and videoPath
        // keeps pointing at the file.
        if (state == STATE_RECORDING) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException ignored) {
            }
        }
        releaseMediaRecorder();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // The state is set directly, not through setState, so the listener is not told about the
        // return to idle.
        state = STATE_IDLE;
    }

    private void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            // The camera is relocked only when a recorder existed, since only startRecording
            // unlocks it.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // State stays recording and the ticker keeps running until stopRecording is called.
        if ((what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) && listener != null) {
            // The recorder stopped itself: the screen toggles to its stopped state.
            listener.onFinish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera opens only when none is held, so a surface recreated after surfaceDestroyed
        // reopens it with a fresh preview.
        if (camera == null) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }
}

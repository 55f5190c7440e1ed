/*
 * Records a video through VideoRecorder, shows a blinking indicator and elapsed time while
 * recording, and returns the video and thumbnail paths to the caller. onCreate holds a dim-screen
 * wake lock, reads the quality from the intent, then builds the views and the recorder. Taps go
 * through onClick to toggleRecording, which starts or stops the recorder based on its state and
 * then refreshes the controls in updateControls. After a stop, the ViewFlipper moves to the next
 * page. Recorder events arrive through ProgressCallback: onIndex updates the timer, and onFinish
 * stops recording the same way a tap does.
 */
package com.tortemex.news2.photo_text_live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.PlayVideoActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import unnamed.ProgressCallback;
import unnamed.VideoRecorder;

public class VideoRecordActivity extends Activity implements View.OnClickListener, ProgressCallback {

    /**
     * -1 means no stored preference; the value is handed to VideoRecorder once, when initViews
     * builds it.
     */
    private int quality = -1;
    private SurfaceView previewSurface;
    private VideoRecorder recorder;
    private PowerManager.WakeLock wakeLock;
    private ImageView thumbnailView;
    private TextView timeText;
    private View recordIndicator;

    private TextView tipText;
    private View closeButton;
    private ImageView recordButton;
    private View switchButton;
    private ImageView playVideoButton;
    private View confirmButton;
    private ViewFlipper pageFlipper;

    /**
     * False only while a synchronous start or stop call is running; onClick ignores record taps
     * until it is true again.
     */
    private boolean clickable = true;

    private Animation inAnimation;
    private Animation outAnimation;
    private DateFormat timeFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_record_activity);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on, dimmed, for the whole activity lifetime; onDestroy releases it.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoRecordActivity");
        wakeLock.acquire();
        // Must run before initViews, because the recorder receives quality only in its
        // constructor.
        loadQuality();
        initViews();
        initListeners();
    }

    /**
     * Maps the QUALITY extra to a stored camera setting. A value of 1 reads the HIGH key and 2
     * reads the LOW key from the Camera preferences, each defaulting to -1 when unset. A missing
     * extra or -1 gives -1. Any other number leaves quality unchanged, which is -1 on the first
     * call. Exceptions thrown while reading the intent are swallowed, so the default applies.
     */
    public void loadQuality() {
        int targetQuality = -1;
        try {
            Intent intent = getIntent();
            targetQuality = intent.getIntExtra("QUALITY", -1);
        } catch (Exception ignored) {}
        if (targetQuality == -1) {
            quality = -1;
        } else {
            if (targetQuality == 1) {
                SharedPreferences prefs = getSharedPreferences("Camera", MODE_PRIVATE);
                quality = prefs.getInt("HIGH", -1);
            } else if (targetQuality == 2) {
                SharedPreferences prefs = getSharedPreferences("Camera", MODE_PRIVATE);
                quality = prefs.getInt("LOW", -1);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // state 2: recording
        if (recorder.getState() == 2) {
            // The recorder is released and the screen closed only when the recorder is in state 2;
            // otherwise pausing leaves the recorder alone.
            stopAndFinish();
        }
    }

    private void stopAndFinish() {
        recorder.release();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAndFinish();
        // The null and isHeld checks keep release from being called on a lock that is already
        // gone, and nulling the field makes later calls skip it.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        setResult(RESULT_CANCELED, new Intent());
        VideoRecordActivity.this.finish();
    }

    public void initViews() {
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.right_in_animation);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.right_out_animation);

        thumbnailView = findViewById(R.id.thumbnail);
        timeText = findViewById(R.id.time);
        recordIndicator = findViewById(R.id.record_indicator);
        tipText = findViewById(R.id.tips);
        closeButton = findViewById(R.id.top_close_button);
        recordButton = findViewById(R.id.record_btn);
        switchButton = findViewById(R.id.sub_menu_switch);
        playVideoButton = findViewById(R.id.sub_menu_playvideo);
        confirmButton = findViewById(R.id.sub_menu_confirm);
        pageFlipper = findViewById(R.id.page_flipper);
        previewSurface = findViewById(R.id.preview_surface);
        // The recorder draws its preview on the surface and reports progress back through this
        // activity as its ProgressCallback.
        recorder = new VideoRecorder(previewSurface, this, quality);
    }

    private void initListeners() {
        recordButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        playVideoButton.setOnClickListener(this);
        // The pattern gives two-digit minutes and seconds for the timer text.
        timeFormat = new SimpleDateFormat("mm:ss");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sub_menu_switch:
                switchPage();
                // falls through: switching back also toggles recording
            case R.id.record_btn:
                // Reached both from a direct record tap and from the switch button after it has
                // flipped the page.
                if (clickable) {
                    toggleRecording();
                }
                break;
            case R.id.top_close_button:
                finish();
                break;
            case R.id.sub_menu_playvideo:
                openPlayer();
                break;
            case R.id.sub_menu_confirm:
                returnResult();
                break;
            default:
                break;
        }
    }

    private void openPlayer() {
        // Hands the player only the recorder's current video path.
        PlayVideoActivity.openVideo(VideoRecordActivity.this, null, null, recorder.getVideoPath());
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The caller reads these two extras from the RESULT_OK intent.
        intent.putExtra("VIDEO_PATH", recorder.getVideoPath());
        intent.putExtra("THUMBNAIL_PATH", recorder.getThumbnailPath());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Stops when the recorder state is neither 1 nor 3, and starts otherwise. For example, state 2
     * stops and state 1 starts. clickable is cleared around each call so taps are ignored, and the
     * controls are then rebuilt from the new state.
     */
    private void toggleRecording() {
        if (1 != recorder.getState()
                && 3 != recorder.getState()) {
            clickable = false;
            recorder.stopRecording();
            clickable = true;
        } else {
            clickable = false;
            recorder.startRecording();
            clickable = true;
        }
        updateControls();
    }

    /**
     * While the state is 2, it shows the stop icon, the tip and the indicator, hides close, and
     * clears the thumbnail. In any other state it restores the start icon and hides the tip and
     * indicator. It then shows the last frame as the thumbnail and stores it on the recorder, or
     * hides the thumbnail when there is no frame, and flips the page.
     */
    private void updateControls() {
        if (2 == recorder.getState()) {
            tipText.setText("点击按钮结束录制");
            recordIndicator.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            recordButton.setImageResource(R.drawable.video_record_button_stop);

            thumbnailView.setImageBitmap(null);
        } else {
            tipText.setText("点击按钮开始录像");
            tipText.setVisibility(View.INVISIBLE);
            recordIndicator.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            recordButton.setImageResource(R.drawable.video_record_button_start);

            Bitmap videoFrame = recorder.getVideoFrame();
            if (videoFrame == null) {
                // GONE rather than INVISIBLE, so the thumbnail takes no layout space when there is
                // no frame.
                thumbnailView.setVisibility(View.GONE);
            } else {
                thumbnailView.setVisibility(View.VISIBLE);
                thumbnailView.setImageBitmap(videoFrame);
                recorder.setThumbnail(videoFrame);
            }

            switchPage();
        }
    }

    /**
     * The animations are set again before every showNext, which moves to the next child and wraps
     * to the first after the last one.
     */
    private void switchPage() {
        pageFlipper.setInAnimation(inAnimation);
        pageFlipper.setOutAnimation(outAnimation);
        pageFlipper.showNext();
    }

    @Override
    public void onState(int state) {
    }

    @Override
    public void onIndex(int second) {
        // Each call also flips the indicator's visibility, so it blinks once per progress tick.
        timeText.setText(timeFormat.format(second));
        if (recordIndicator.getVisibility() == View.INVISIBLE) {
            recordIndicator.setVisibility(View.VISIBLE);
        } else {
            recordIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScale(double value) {
    }

    @Override
    public void onFinish() {
        // A finish reported by the recorder runs the same state check and control refresh as a
        // tap, without the clickable guard.
        toggleRecording();
    }

    @Override
    public void onMessage(String message) {
        Toast.makeText(VideoRecordActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String message) {
        Toast.makeText(VideoRecordActivity.this, message, Toast.LENGTH_SHORT).show();
    }
}

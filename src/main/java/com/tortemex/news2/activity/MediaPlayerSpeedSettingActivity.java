/*
 * Shows five playback speeds (2x, 1.5x, 1.25x, 1x, 0.75x) and stores the one tapped as the video
 * or the audio speed, chosen by whether the title from the launching intent contains the video or
 * the audio default-speed string. onCreate binds views and listeners, then reads the stored speed
 * and shows its check icon. A tap goes from onClick to onSpeedChosen, which saves the speed and
 * moves the icon. For audio it also notifies a running audio service by local broadcast, and for
 * video it records a statistic. Back, or a swipe with value 2, closes the screen with a slide-out
 * animation.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.listen_audio.AudioService;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.RelativeLayoutWithFlingDetector;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.AppSettings;
import unnamed.BackNavigationFlags;
import unnamed.EmptyUtils;
import unnamed.SwipeCallback;

@NBSInstrumented
public class MediaPlayerSpeedSettingActivity extends BaseFragmentActivity implements View.OnClickListener, SwipeCallback {

    /**
     * One check icon per speed row; for any of the five listed speeds, updateSpeedIcons leaves
     * just one of them visible.
     */
    private ImageView supperSpeedIcon, higherSpeedIcon, highSpeedIcon, standardSpeedIcon, lowSpeedIcon;

    private TextView supperSpeedText, higherSpeedText, highSpeedText, standardSpeedText, lowSpeedText;

    private View supperSpeedLayout, higherSpeedLayout, highSpeedLayout, standardSpeedLayout, lowSpeedLayout;

    /**
     * Filled from the intent in initIntentData. It labels the screen and decides, through
     * isVideoTitle and isAudioTitle, which setting is read and written; null or empty means
     * neither.
     */
    private String title;

    private RelativeLayoutWithFlingDetector speedSettingWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_speed_setting);
        // Binding comes before initSpeed because updateSpeedIcons uses the icon fields, which are
        // null until bound here.
        onResetRequested();
        initSpeed();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        // The extra may be absent, leaving title null; the empty checks in isVideoTitle and
        // isAudioTitle then both give false, so no speed is marked or saved.
        title = getIntent().getStringExtra("video_audio_speed_setting_title");
    }

    /**
     * Reads the title field for the heading, so initIntentData must already have set it.
     */
    private void onResetRequested() {
        speedSettingWrapper = findViewById(R.id.speed_setting_wrapper);
        speedSettingWrapper.setOnFlingListener(this);

        TextView text = findViewById(R.id.text);
        text.setText(title);

        supperSpeedLayout = findViewById(R.id.video_speed_supper_rlv);
        higherSpeedLayout = findViewById(R.id.video_speed_higher_rlv);
        highSpeedLayout = findViewById(R.id.video_speed_high_rlv);
        standardSpeedLayout = findViewById(R.id.video_speed_standard_rlv);
        lowSpeedLayout = findViewById(R.id.video_speed_low_rlv);

        supperSpeedText = findViewById(R.id.txt_video_speed_supper);
        higherSpeedText = findViewById(R.id.txt_video_speed_higher);
        highSpeedText = findViewById(R.id.txt_video_speed_higher);
        standardSpeedText = findViewById(R.id.txt_video_speed_standard);
        lowSpeedText = findViewById(R.id.txt_video_speed_low);

        supperSpeedIcon = findViewById(R.id.img_video_speed_supper);
        higherSpeedIcon = findViewById(R.id.img_video_speed_higher);
        highSpeedIcon = findViewById(R.id.img_video_speed_high);
        standardSpeedIcon = findViewById(R.id.img_video_speed_standard);
        lowSpeedIcon = findViewById(R.id.img_video_speed_low);

        supperSpeedLayout.setOnClickListener(this);
        higherSpeedLayout.setOnClickListener(this);
        highSpeedLayout.setOnClickListener(this);
        standardSpeedLayout.setOnClickListener(this);
        lowSpeedLayout.setOnClickListener(this);

    }

    /**
     * Both settings default to 1.0f when nothing is stored, so a first visit marks the standard
     * row. If the title matches both strings, the audio value is applied last and its icon wins,
     * because updateSpeedIcons hides every other icon.
     */
    private void initSpeed() {
        if (isVideoTitle()) {
            float videoSpeed = AppSettings.getFloat2(this, "video_speed", 1.0f);
            updateSpeedIcons(videoSpeed);
        }
        if (isAudioTitle()) {
            float videoSpeed = AppSettings.getFloat2(this, "audio_speed", 1.0f);
            updateSpeedIcons(videoSpeed);
        }
    }

    /**
     * Substring match, so any title containing the audio default-speed text counts, not only an
     * exact one.
     */
    private boolean isAudioTitle() {
        return EmptyUtils.isNotEmpty(title) && title.contains(getString(R.string.audio_play_speed_default));
    }

    private boolean isVideoTitle() {
        return EmptyUtils.isNotEmpty(title) && title.contains(getString(R.string.video_play_speed_default));
    }

    /**
     * Exact float equality holds for values written by onSpeedChosen, since all five constants are
     * exactly representable in binary. A value outside the five, such as 1.75f, matches no branch
     * and leaves the icons as they were.
     */
    private void updateSpeedIcons(float speed) {
        if (speed == 2) {
            supperSpeedIcon.setVisibility(View.VISIBLE);
            higherSpeedIcon.setVisibility(View.GONE);
            highSpeedIcon.setVisibility(View.GONE);
            standardSpeedIcon.setVisibility(View.GONE);
            lowSpeedIcon.setVisibility(View.GONE);
        } else if (speed == 1.5f) {
            supperSpeedIcon.setVisibility(View.GONE);
            higherSpeedIcon.setVisibility(View.VISIBLE);
            highSpeedIcon.setVisibility(View.GONE);
            standardSpeedIcon.setVisibility(View.GONE);
            lowSpeedIcon.setVisibility(View.GONE);
        } else if (speed == 1.25f) {
            supperSpeedIcon.setVisibility(View.GONE);
            higherSpeedIcon.setVisibility(View.GONE);
            highSpeedIcon.setVisibility(View.VISIBLE);
            standardSpeedIcon.setVisibility(View.GONE);
            lowSpeedIcon.setVisibility(View.GONE);
        } else if (speed == 1.0f) {
            supperSpeedIcon.setVisibility(View.GONE);
            higherSpeedIcon.setVisibility(View.GONE);
            highSpeedIcon.setVisibility(View.GONE);
            standardSpeedIcon.setVisibility(View.VISIBLE);
            lowSpeedIcon.setVisibility(View.GONE);
        } else if (speed == 0.75f) {
            supperSpeedIcon.setVisibility(View.GONE);
            higherSpeedIcon.setVisibility(View.GONE);
            highSpeedIcon.setVisibility(View.GONE);
            standardSpeedIcon.setVisibility(View.GONE);
            lowSpeedIcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each row id maps to a fixed speed; any other id reaches default and does nothing.
        switch (v.getId()) {
            case com.calrebex.news.R.id.back:
                onBackPressed();
                break;
            case R.id.video_speed_supper_rlv:
                float supperSpeed = 2f;
                onSpeedChosen(supperSpeed);
                break;
            case R.id.video_speed_higher_rlv:
                float higherSpeed = 1.5f;
                onSpeedChosen(higherSpeed);
                break;
            case R.id.video_speed_high_rlv:
                float highSpeed = 1.25f;
                onSpeedChosen(highSpeed);
                break;
            case R.id.video_speed_standard_rlv:
                float standardSpeed = 1.0f;
                onSpeedChosen(standardSpeed);
                break;
            case R.id.video_speed_low_rlv:
                float lowSpeed = 0.75f;
                onSpeedChosen(lowSpeed);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The two checks are independent, so a title matching both strings saves the speed to both
     * settings. A title matching neither ignores the tap, and the icons do not move. Only the
     * video path records a statistic.
     */
    private void onSpeedChosen(float speed) {
        if (isVideoTitle()) {
            sendSpeedStatistic(speed);
            saveVideoSpeed(speed);
        }
        if (isAudioTitle()) {
            saveAudioSpeed(speed);
        }
    }

    /**
     * The icon moves here, not in onSpeedChosen, so it only changes when a setting is actually
     * saved.
     */
    private void saveVideoSpeed(float videoSpeed) {
        updateSpeedIcons(videoSpeed);
        AppSettings.putFloat(this, "video_speed", videoSpeed);
    }

    private void saveAudioSpeed(float audioSpeed) {
        updateSpeedIcons(audioSpeed);
        AppSettings.putFloat(this, "audio_speed", audioSpeed);
        // The speed is stored before the broadcast, and the intent carries no extras, so the new
        // value is available only through the audio_speed setting. With no running service,
        // nothing is sent.
        if (AudioService.isServiceRunning(this)) {
            Intent intent = new Intent("android.intent.action.UPDATE_PLAYING_SPEED_ACTION");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * The type joins the speed action name, an underscore, the float as Java prints it and an x,
     * so 2f gives _2.0x and 1.25f gives _1.25x.
     */
    private void sendSpeedStatistic(float speed) {
        ActionStatistic.newActionStatistic().addId(StatisticUtil.ActionId.ys.toString()).addType(StatisticUtil.StatisticRecordAction.speed.toString() + "_" + speed + "x").builder()
                .runStatistics();
    }

    @Override
    public void onBackPressed() {
        // Sets two shared static flags before finishing; overridePendingTransition is called right
        // after finish so the slide applies to this exit.
        StatisticUtil.fromUserCenter = true;
        BackNavigationFlags.backPressed = true;
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onSwipe(int i) {
        // Only the value 2 closes the screen; other swipe values are ignored.
        switch (i) {
            case 2:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // These lifecycle overrides only wrap the superclass call with the instrumentation agent's
        // begin and end markers.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}

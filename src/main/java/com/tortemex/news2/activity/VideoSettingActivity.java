/*
 * Shows the video settings screen. It has a row that opens the play-next choice, rows that open
 * the video and audio speed choices, and switches for preview auto-play and preview mute. onCreate
 * binds the views and sets the switches from stored values. onResume refreshes the three summary
 * texts each time the screen returns, so choices made on the sub-screens show up on return. The
 * sub-screens are opened through LinkRouter with an Extension whose type names the target, and
 * switch clicks record a statistic and store "1" or "0" through AppSettings.
 */
package com.tortemex.news2.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.DeviceUtil;
import unnamed.LinkRouter;
import unnamed.VideoPreviewSettings;
import unnamed.VideoUtils;

@NBSInstrumented
public class VideoSettingActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Rows that open sub-screens, plus the preview volume row, which is shown only when
     * shouldShowVolumeRow allows it.
     */
    private RelativeLayout listPlayNextRow, previewVolumeRow, videoSpeedRow, audioSpeedRow;
    private TextView listPlayNextStatusText, videoSpeedText, audioSpeedText;
    /**
     * Switches whose checked state is the stored setting. onClick handles them rather than a
     * change listener.
     */
    private CheckBox autoPlaySwitch, previewVolumeSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_setting);
        // Binds views and sets the switches; summary texts are filled later in onResume.
        onResetRequested();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void onResetRequested() {
        listPlayNextRow = findViewById(R.id.video_list_play_next_status_rlv);
        previewVolumeRow = findViewById(R.id.video_preview_volume_status_rlv);
        videoSpeedRow = findViewById(R.id.video_play_speed_rlv);
        audioSpeedRow = findViewById(R.id.audio_play_speed_rlv);
        autoPlaySwitch = findViewById(R.id.video_auto_play_switch);
        previewVolumeSwitch = findViewById(R.id.video_preview_volume_switch);

        DeviceUtil.resetCheckBoxStyle(new CheckBox[]{autoPlaySwitch, previewVolumeSwitch});

        listPlayNextStatusText = findViewById(R.id.video_list_play_next_status_tv);
        videoSpeedText = findViewById(R.id.video_play_speed);
        audioSpeedText = findViewById(com.calrebex.news.R.id.audio_play_speed);
        autoPlaySwitch.setChecked(isAutoPlayEnabled());
        // The mute switch starts from VideoPreviewSettings.readMutePreference; clicks write
        // "video_preview_mute" through AppSettings.
        previewVolumeSwitch.setChecked(VideoPreviewSettings.getInstance().readMutePreference(this));

        // Hidden unless auto-play is on and AppConfig.previewVolumeEnabled is true; recomputed
        // whenever the auto-play switch is clicked.
        previewVolumeRow.setVisibility(shouldShowVolumeRow() ? View.VISIBLE : View.GONE);

        listPlayNextRow.setOnClickListener(this);
        videoSpeedRow.setOnClickListener(this);
        audioSpeedRow.setOnClickListener(this);
        autoPlaySwitch.setOnClickListener(this);
        previewVolumeSwitch.setOnClickListener(this);

        // The speed rows are made visible only when VideoUtils.isMarshmallowOrLater() returns
        // true; otherwise they keep the visibility set by the layout.
        if (VideoUtils.isMarshmallowOrLater()) {
            videoSpeedRow.setVisibility(View.VISIBLE);
            audioSpeedRow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Refreshed on every resume, not just in onCreate, so a value changed on a sub-screen
        // shows as soon as the user comes back.
        updateListPlayNextStatusText();
        updateVideoSpeedText();
        updateAudioSpeedText();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case com.calrebex.news.R.id.back:
                onBackPressed();
                break;
            case R.id.video_list_play_next_status_rlv:
                // The Extension type string selects the play-next screen in LinkRouter; no Bundle
                // is passed.
                Extension extension = new Extension();
                extension.setType("videoListPlayNextSetting");
                LinkRouter.openExtensionInChannel(this , extension, 1, null);
                break;
            case R.id.video_play_speed_rlv:
                openSpeedSetting(R.string.video_play_speed_default);
                break;
            case R.id.audio_play_speed_rlv:
                openSpeedSetting(R.string.audio_play_speed_default);
                // Only the audio row records a statistic here.
                recordAudioSpeedStatistic();
                break;
            case R.id.video_auto_play_switch:
                // A CheckBox toggles before its click listener runs, so isChecked() is already the
                // new state: a click that turns auto-play on records autoplay_on and stores "1".
                ActionStatistic.newActionStatistic().addType(autoPlaySwitch.isChecked() ? StatisticUtil.StatisticRecordAction.autoplay_on : StatisticUtil.StatisticRecordAction.autoplay_off).builder().runStatistics();
                AppSettings.putString(this, "video_preview_auto_play", autoPlaySwitch.isChecked() ? "1" : "0");
                // Turning auto-play off hides the volume row at once. Turning it on shows the row
                // only if AppConfig.previewVolumeEnabled is true.
                previewVolumeRow.setVisibility(shouldShowVolumeRow() ? View.VISIBLE : View.GONE);
                break;
            case R.id.video_preview_volume_switch:
                // Same pattern as auto-play: the new checked state picks mute_on or mute_off and
                // is stored as "1" or "0".
                ActionStatistic.newActionStatistic().addType(previewVolumeSwitch.isChecked() ? StatisticUtil.StatisticRecordAction.mute_on : StatisticUtil.StatisticRecordAction.mute_off).builder().runStatistics();
                AppSettings.putString(this, "video_preview_mute", previewVolumeSwitch.isChecked() ? "1" : "0");
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * titleId picks the heading passed to the speed screen. The video and audio rows both open
     * type videoSpeedSetting and differ only in this title string.
     */
    private void openSpeedSetting(int titleId){
        Extension extensionAudio = new Extension();
        Bundle bundleAudio = new Bundle();
        bundleAudio.putString("video_audio_speed_setting_title", getString(titleId));
        extensionAudio.setType("videoSpeedSetting");
        LinkRouter.openExtensionInChannelWithBundle(this , extensionAudio, 1, null, bundleAudio);
    }

    private void recordAudioSpeedStatistic(){
        ActionStatistic.newActionStatistic()
                .addId(StatisticUtil.ActionId.ys.toString())
                .addType(StatisticUtil.StatisticRecordAction.speedaudio.toString()).builder()
                .runStatistics();
    }

    @Override
    public void onBackPressed(){
        // Finishes with a slide animation; unlike VideoListPlayNextSettingActivity, it sets no
        // static flags.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void updateListPlayNextStatusText() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the key that VideoListPlayNextSettingActivity writes, with the same ONLY_WIFI
        // default, so an unset choice shows the Wi-Fi-only label.
        String status = preferences.getString("video_list_play_next_status", VideoListPlayNextSettingActivity.VideoListPlayNextStatus.ONLY_WIFI.toString());
        // An unrecognized stored value leaves the text as it was.
        if(TextUtils.equals(VideoListPlayNextSettingActivity.VideoListPlayNextStatus.WIFI_AND_4G.toString(), status)){
            listPlayNextStatusText.setText(getResources().getString(R.string.video_list_play_next_wifi_and_4g));
        }else if(TextUtils.equals(VideoListPlayNextSettingActivity.VideoListPlayNextStatus.ONLY_WIFI.toString(), status)){
            listPlayNextStatusText.setText(getResources().getString(R.string.video_list_play_next_only_wifi));
        }else if(TextUtils.equals(VideoListPlayNextSettingActivity.VideoListPlayNextStatus.NEVER.toString(), status)){
            listPlayNextStatusText.setText(getResources().getString(R.string.video_list_play_next_never));
        }
    }

    private void updateVideoSpeedText() {
        if(videoSpeedText != null){
            // A missing key gives 1.0, the standard label. The listed speeds are exact in binary
            // floating point, so == matches values stored as those literals. For example, 1.25
            // shows speed_high, while 1.1 matches none and keeps the standard label set just
            // below.
            float speed = AppSettings.getFloat2(this, "video_speed", 1.0F);
            String s = getString(R.string.speed_standard);
            if (speed == 2.0F) {
                s = getString(R.string.speed_super);
            } else if (speed == 1.5F) {
                s = getString(R.string.speed_higher);
            } else if (speed == 1.25F) {
                s = getString(R.string.speed_high);
            } else if (speed == 1.0F) {
                s = getString(R.string.speed_standard);
            } else if (speed == 0.75F) {
                s = getString(R.string.speed_low);
            }
            videoSpeedText.setText(s);
        }
    }

    private void updateAudioSpeedText() {
        if(audioSpeedText != null){
            // Same mapping as updateVideoSpeedText, read from the "audio_speed" key with the same
            // 1.0 default.
            float speed = AppSettings.getFloat2(this, "audio_speed", 1.0F);
            String s = getString(R.string.speed_standard);
            if (speed == 2.0F) {
                s = getString(R.string.speed_super);
            } else if (speed == 1.5F) {
                s = getString(R.string.speed_higher);
            } else if (speed == 1.25F) {
                s = getString(R.string.speed_high);
            } else if (speed == 1.0F) {
                s = getString(R.string.speed_standard);
            } else if (speed == 0.75F) {
                s = getString(R.string.speed_low);
            }
            audioSpeedText.setText(s);
        }
    }

    private boolean isAutoPlayEnabled() {
        // An unset value defaults to "1", so auto-play counts as on until the user turns it off;
        // any value other than "1" means off.
        return "1".equals(AppSettings.getString3(this, "video_preview_auto_play", "1"));
    }

    private boolean shouldShowVolumeRow() {
        // Both conditions are needed: with auto-play on but previewVolumeEnabled false, the volume
        // row stays hidden.
        return isAutoPlayEnabled() && AppConfig.previewVolumeEnabled;
    }

    @Override
    public boolean isSwipeDismissEnabled() {
        // Returns true, overriding the base class's swipe-dismiss setting for this screen.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the monitoring agent, then defers to the base class unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the agent's state monitor before delegating to the base
        // class.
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

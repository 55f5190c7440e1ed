/*
 * Lets the user choose when a video list plays the next item: on Wi-Fi and mobile data, on Wi-Fi
 * only, or never. onCreate binds the three option rows, then reads the saved choice from the
 * default SharedPreferences and shows a check icon on the matching row. A click on a row moves the
 * icon, writes the choice back under the same key and records a statistic. VideoSettingActivity
 * reads that same key to show its summary text. Back and a qualifying swipe both finish the screen
 * with a slide animation, setting two static flags first.
 */
package com.tortemex.news2.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.RelativeLayoutWithFlingDetector;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.BackNavigationFlags;
import unnamed.SwipeCallback;

/**
 * 视频流自动播下一个设置
 */
@NBSInstrumented
public class VideoListPlayNextSettingActivity extends BaseFragmentActivity implements View.OnClickListener, SwipeCallback{

    /**
     * Root layout that reports swipes to onSwipe, because this activity is registered as its fling
     * listener.
     */
    private RelativeLayoutWithFlingDetector flingDetectorLayout;
    /**
     * Clickable rows, one per option; onClick routes each click by view id.
     */
    private View wifiAnd4gRow,onlyWifiRow, neverRow;
    private TextView wifiAnd4gText, onlyWifiText, neverText;
    /**
     * Check icons. When the saved status matches a constant, showStatusIcon makes exactly one of
     * them visible.
     */
    private ImageView wifiAnd4gIcon, onlyWifiIcon, neverIcon;
    /**
     * Set in loadSavedStatus and reused by saveStatus, so onCreate must run loadSavedStatus before
     * any row click is handled.
     */
    private SharedPreferences preferences;

    /**
     * Choices are persisted by toString(), which here is the constant name, e.g. ONLY_WIFI is
     * stored as "ONLY_WIFI". Renaming a constant would leave old saved values matching nothing.
     */
    public enum VideoListPlayNextStatus{
        WIFI_AND_4G,
        ONLY_WIFI,
        NEVER;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Agent tracing starts before super.onCreate and activityCreateEndIns closes it at the
        // end, bracketing the whole creation.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_play_next_setting);
        // Views must be bound first, because loadSavedStatus changes the icons' visibility.
        onResetRequested();
        loadSavedStatus();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Looks up the option views and registers this activity as the click and fling listener. It
     * reads no saved state.
     */
    private void onResetRequested() {
        flingDetectorLayout = findViewById(R.id.account_bind_wrapper);
        flingDetectorLayout.setOnFlingListener(this);
        wifiAnd4gRow = findViewById(R.id.video_list_play_next_wifi_and_4g_rlv);
        wifiAnd4gText = findViewById(R.id.video_list_play_next_wifi_and_4g_tv);
        wifiAnd4gIcon = findViewById(R.id.video_list_play_next_wifi_and_4g_img);
        onlyWifiRow = findViewById(R.id.video_list_play_next_only_wifi_rlv);
        onlyWifiText = findViewById(R.id.video_list_play_next_only_wifi_tv);
        onlyWifiIcon = findViewById(R.id.video_list_play_next_only_wifi_img);
        neverRow = findViewById(R.id.video_list_play_next_never_rlv);
        neverText = findViewById(R.id.video_list_play_next_never_tv);
        neverIcon = findViewById(R.id.video_list_play_next_never_img);

        wifiAnd4gRow.setOnClickListener(this);
        onlyWifiRow.setOnClickListener(this);
        neverRow.setOnClickListener(this);
    }

    private void loadSavedStatus() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key falls back to ONLY_WIFI, the same default VideoSettingActivity uses for
        // its summary.
        showStatusIcon(preferences.getString("video_list_play_next_status", VideoListPlayNextStatus.ONLY_WIFI.toString()));
    }

    /**
     * A status that matches none of the three constants, including null, changes no icon, so the
     * icons keep their current visibility.
     */
    private void showStatusIcon(String status) {
        if(VideoListPlayNextStatus.WIFI_AND_4G.toString().equals(status)) {
            wifiAnd4gIcon.setVisibility(View.VISIBLE);
            onlyWifiIcon.setVisibility(View.GONE);
            neverIcon.setVisibility(View.GONE);
        }else if(VideoListPlayNextStatus.ONLY_WIFI.toString().equals(status)) {
            onlyWifiIcon.setVisibility(View.VISIBLE);
            wifiAnd4gIcon.setVisibility(View.GONE);
            neverIcon.setVisibility(View.GONE);
        }else if(VideoListPlayNextStatus.NEVER.toString().equals(status)) {
            neverIcon.setVisibility(View.VISIBLE);
            wifiAnd4gIcon.setVisibility(View.GONE);
            onlyWifiIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case com.calrebex.news.R.id.back:
                onBackPressed();
                break;
            // Each row first updates the icon and the stored choice, then records the statistic
            // action for that option.
            case R.id.video_list_play_next_wifi_and_4g_rlv:
                selectStatus(wifiAnd4gIcon, VideoListPlayNextStatus.WIFI_AND_4G.toString());
                recordStatistic(StatisticUtil.StatisticRecordAction.wifi_4g.toString());
                break;
            case R.id.video_list_play_next_only_wifi_rlv:
                selectStatus(onlyWifiIcon, VideoListPlayNextStatus.ONLY_WIFI.toString());
                recordStatistic(StatisticUtil.StatisticRecordAction.wifi.toString());
                break;
            case R.id.video_list_play_next_never_rlv:
                selectStatus(neverIcon, VideoListPlayNextStatus.NEVER.toString());
                recordStatistic(StatisticUtil.StatisticRecordAction.never.toString());
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void recordStatistic(String type){
        // Fires one statistic per row click; the type string is the StatisticRecordAction name.
        new ActionStatistic.Builder().addType(type).builder().runStatistics();
    }

    private void selectStatus(View icon,String status) {
        showStatusIcon(status);
        saveStatus(status);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * VideoSettingActivity.onResume already sees the new value when this screen closes.
     */
    private void saveStatus(String status) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("video_list_play_next_status", status);
        editor.apply();
    }

    @Override
    public void onBackPressed(){
        // Sets two static flags before finishing; this code never resets them.
        StatisticUtil.fromUserCenter = true;
        BackNavigationFlags.fromBack = true;
        finish();
        // Called after finish to replace the default exit animation with the in_from_left and
        // out_to_right slide.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onSwipe(int fromX) {
        // Only a swipe reported with fromX equal to 2 closes the screen; any other value is
        // ignored.
        if (fromX == 2) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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

/*
 * Settings page with one checkbox that turns lock-screen reading on or off. onCreate sets the
 * checkbox from the stored "lock_screen_read" flag, which defaults to false, and reports a page
 * view with the lockscreen id. Each tap registers or unregisters the lock-screen receiver through
 * ReceiverManager to match the new state. It then sends a yes or no lockread statistic and stores
 * the flag along with "lock_screen_is_click".
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.AppSettings;
import unnamed.ReceiverManager;

@NBSInstrumented
public class LockScreenSettingActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Mirrors the stored "lock_screen_read" flag.
     */
    private CheckBox lockSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_lock_screen);
        initViews();
        // Reports the page view after the views are set up.
        onResetRequested();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void onResetRequested() {
        builtPageBean.setId(StatisticUtil.SpecialPageId.lockscreen.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    private void sendLockReadStatistic(String yn) {
        // Sends a lockread action with the given yes or no value.
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.lockread)
                .addYn(yn)
                .builder().runStatistics();
    }

    private void initViews() {
        lockSwitch = (CheckBox) findViewById(R.id.switch_open_lock_screen);
        lockSwitch.setOnClickListener(this);
        loadSavedState();
    }

    private void loadSavedState() {
        boolean isOpen = readLockScreenState();
        // setChecked does not call the OnClickListener, so restoring the state registers nothing
        // and saves nothing.
        lockSwitch.setChecked(isOpen);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.switch_open_lock_screen:
                // By the time onClick runs, the CheckBox has already toggled, so this is the new
                // state.
                boolean isChecked = lockSwitch.isChecked();
                if (isChecked) {
                    ReceiverManager.getInstance(this).registerLockScreen();
                } else {
                    ReceiverManager.getInstance(this).unregisterLockScreen();
                }
                // Saving comes after the receiver change, so the stored flag follows the last tap.
                saveLockScreenState(isChecked);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onBackPressed() {
        // Closes without a custom transition.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void saveLockScreenState(boolean isChecked) {
        if (isChecked) {
            sendLockReadStatistic("yes");
        } else {
            sendLockReadStatistic("no");
        }
        // Stores the new state and marks that the switch has been tapped at least once;
        // "lock_screen_is_click" is only ever written as true.
        AppSettings.putBoolean(this, "lock_screen_read", Boolean.valueOf(isChecked));
        AppSettings.putBoolean(this, "lock_screen_is_click", Boolean.valueOf(true));

    }

    private boolean readLockScreenState() {
        // False until the user has turned the switch on.
        return AppSettings.getBoolean(this, "lock_screen_read", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

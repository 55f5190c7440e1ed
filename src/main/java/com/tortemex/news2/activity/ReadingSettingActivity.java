/*
 * Shows a reading-settings screen with a checkbox bound to a stored document hot-comment-tip
 * setting and a row that opens a user-preference page in a channel. onCreate loads the stored
 * value into the checkbox before attaching the listener, so that first setChecked neither writes
 * back nor logs an action. Each later toggle saves the new value and records a remind_on or
 * remind_off action. One page statistic is sent from onCreate, and the lifecycle callbacks are
 * wrapped in NBS instrumentation calls.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction;
import com.tortemex.news2.widget.IfengTop;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.AppSettings;
import unnamed.LinkRouter;

@NBSInstrumented
public class ReadingSettingActivity extends BaseFragmentActivity implements
        OnClickListener, OnCheckedChangeListener {

    private IfengTop topBar;
    private CheckBox switchReadingTip;
    private RelativeLayout preferenceRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_setting_layout);
        topBar = (IfengTop) findViewById(R.id.topbar);
        ((TextView) topBar.findViewById(R.id.text)).setText("阅读设置");
        switchReadingTip = (CheckBox) findViewById(R.id.switch_open_reading_doc_comment_tip);
        // The checkbox mirrors the stored value directly: when the setting read here is true, the
        // box starts checked.
        boolean close = AppSettings.isDocHotCommentTipCloseSetting();
        switchReadingTip.setChecked(close);
        switchReadingTip.setOnCheckedChangeListener(this);
        preferenceRow = (RelativeLayout) findViewById(R.id.rl_reading_prefer_setting);
        preferenceRow.setOnClickListener(this);
        // Runs after the views are bound. It only fills the inherited builtPageBean and starts a
        // page statistic, so its place in onCreate matters only for timing.
        this.onResetRequested();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the preference row registers this activity as its click listener. The id check
        // still keeps any other view from opening the page.
        if (v.getId() == R.id.rl_reading_prefer_setting) {
            Extension extension = new Extension();
            // Setting ys as the ref on the extension's own page bean tags the opened preference
            // page with this settings screen as its source.
            extension.getPageStatisticBean().setRef(StatisticUtil.StatisticPageType.ys.toString());
            extension.setType("settingUserPreference");
            LinkRouter.openExtensionInChannel(this, extension, 1, null);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onResetRequested() {
        // 页面统计
        builtPageBean.setId(StatisticUtil.StatisticPageType.readset.toString());
        builtPageBean.setType(StatisticUtil.StatisticPageType.set.toString());
        PageStatistic.newPageStatistic()
                .addPageStatisticBean(builtPageBean).start();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The stored setting follows the box exactly: checked stores true and unchecked stores
        // false. The action logged next records the same choice.
        AppSettings.setDocHotCommentTipCloseSetting(isChecked);
        StatisticRecordAction action = isChecked ? StatisticRecordAction.remind_on
                : StatisticRecordAction.remind_off;
        ActionStatistic.newActionStatistic().addType(action)
                .addId(StatisticUtil.StatisticPageType.readset.toString()).start();
    }

    @Override
    public boolean isSwipeDismissEnabled() {
        // Always answers true to the base activity's swipe-dismiss query.
        return true;
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // The NBS calls here and in the lifecycle methods below bracket the super call for
        // instrumentation. onKeyDown still returns exactly what super returns.
        NBSActionInstrumentation.onKeyDownAction(code,getClass().getName());
        return super.onKeyDown(code, event);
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

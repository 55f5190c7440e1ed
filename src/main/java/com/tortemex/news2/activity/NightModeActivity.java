/*
 * Settings screen where the user chooses day mode, night mode or following the system theme.
 * onCreate binds the views, draws the current choice with updateModeUi, wires the clicks and
 * reports one page view. The follow-system switch saves the choice, reconciles the stored night
 * flag with the mode in use, and then applies a night mode through AppCompatDelegate or ThemeUtil.
 * The day and night rows only change the selection when following the system is off. Back
 * navigation and the top bar's left button both finish with a slide-out animation.
 */
package com.tortemex.news2.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengTop;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.AppSettings;
import unnamed.BackNavigationFlags;
import unnamed.ThemeUtil;
import unnamed.ToastUtil;

/**
 * 日夜间模式选择
 */
@NBSInstrumented
public class NightModeActivity extends BaseFragmentActivity implements View.OnClickListener {
    private IfengTop topBar;
    private LinearLayout followSysLayout;
    private LinearLayout dayModeLayout;
    private LinearLayout nightModeLayout;
    private CheckBox nightModeSwitch;
    private ImageView dayModeImage;
    private ImageView nightModeImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_night_mode_layout);
        onResetRequested();

        reportPageView();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void onResetRequested() {
        topBar = (IfengTop) findViewById(com.calrebex.news.R.id.top);
        followSysLayout = (LinearLayout) findViewById(R.id.layout_night_mode_follow_sys);
        dayModeLayout = (LinearLayout) findViewById(R.id.layout_day_mode_select);
        nightModeLayout = (LinearLayout) findViewById(R.id.layout_night_mode_select);
        nightModeSwitch = (CheckBox) findViewById(R.id.night_mode_switch);
        dayModeImage = (ImageView) findViewById(R.id.img_day_mode_select);
        nightModeImage = (ImageView) findViewById(R.id.img_night_mode_select);

        // The follow-system row is shown only on API levels above P.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            followSysLayout.setVisibility(View.VISIBLE);
        }
        updateModeUi(ThemeUtil.isFollowingSystem());

        nightModeSwitch.setOnClickListener(this);
        dayModeLayout.setOnClickListener(this);
        nightModeLayout.setOnClickListener(this);

        // The left button finishes the same way as onBackPressed but does not set the
        // StatisticUtil and BackNavigationFlags flags; the middle and right buttons do nothing.
        topBar.setAllContentClickListener(new IfengTop.OnContentClickListener() {
            @Override
            public void onLeftClick() {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            @Override
            public void onMiddleClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.layout_day_mode_select:
                setModeSelected(false);
                break;
            case R.id.layout_night_mode_select:
                setModeSelected(true);
                break;
            case R.id.night_mode_switch:
                // The switch has already toggled when this runs, so its checked state is the new
                // choice; the UI and the stored follow flag are updated before the mode is
                // reconciled.
                updateModeUi(nightModeSwitch.isChecked());
                AppSettings.setFollowSystemNightMode(nightModeSwitch.isChecked());
                boolean currentNight = AppSettings.isNightMode();
                // Turning follow on when the stored night flag differs from the mode in use flips
                // the stored flag and toasts the new mode; an action is recorded only when leaving
                // a stored night mode. Then AppCompat is told to follow the system.
                if (nightModeSwitch.isChecked()) {
                    if (currentNight != ThemeUtil.isNightModeInUse()) {
                        if (currentNight) {
                            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, "type=" + StatisticUtil.StatisticPageType.ngmode);
                        }
                        AppSettings.setNightMode(!currentNight);
                        ToastUtil.with(this).show(Toast.LENGTH_SHORT, currentNight ? R.string.night_mode_select_day : R.string.night_mode_select_night);
                    }
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                } else {
                    //重新选择模式
                    if (currentNight != ThemeUtil.isNightModeInUse()) {
                        dayModeImage.setImageResource(R.drawable.day_night_mode_unable);
                        nightModeImage.setImageResource(R.drawable.day_night_mode_unable);
                        ActionStatistic.newActionStatistic()
                                .addType(currentNight ? StatisticUtil.StatisticRecordAction.nightmode : StatisticUtil.StatisticRecordAction.daymode)
                                .addId(StatisticUtil.StatisticPageType.ys.toString())
                                .start();
                        ToastUtil.with(this).show(Toast.LENGTH_SHORT, !currentNight ? R.string.night_mode_select_day : R.string.night_mode_select_night);
                        AppSettings.setNightMode(currentNight);
                    }
                    ThemeUtil.applyNightMode(currentNight);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 选中模式
     */
    private void setModeSelected(boolean isNight) {
        // While the system is followed, both rows are greyed out and a tap only shows a tip to
        // turn following off.
        if (ThemeUtil.isFollowingSystem()) {
            //选中置灰状态，需要先取消跟随系统
            ToastUtil.with(this).show(Toast.LENGTH_SHORT, R.string.night_mode_unselected_tip);
        } else {
            //未选择该模式，进行模式切换
            if (ThemeUtil.isNightSelected() != isNight) {
                dayModeImage.setImageResource(isNight ? R.drawable.day_night_mode_unselected : R.drawable.day_night_mode_selected);
                nightModeImage.setImageResource(isNight ? R.drawable.day_night_mode_selected : R.drawable.day_night_mode_unselected);
                dayModeLayout.setEnabled(false);
                nightModeLayout.setEnabled(false);
                ThemeUtil.reportModeSelected(StatisticUtil.StatisticPageType.ys.toString());
            }
        }
    }

    /**
     * With follow on, the switch is checked and both images are drawn as unable; with it off, the
     * image for ThemeUtil's selected mode is drawn as selected and the other as unselected.
     */
    private void updateModeUi(boolean followSystem) {
        if (followSystem) {
            nightModeSwitch.setChecked(true);
            dayModeImage.setImageResource(R.drawable.day_night_mode_unable);
            nightModeImage.setImageResource(R.drawable.day_night_mode_unable);
        } else {
            nightModeSwitch.setChecked(false);
            dayModeImage.setImageResource(ThemeUtil.isNightSelected() ? R.drawable.day_night_mode_unselected : R.drawable.day_night_mode_selected);
            nightModeImage.setImageResource(ThemeUtil.isNightSelected() ? R.drawable.day_night_mode_selected : R.drawable.day_night_mode_unselected);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        // Marks this page as ys with status set for the pending statistics.
        StatisticUtil.pendingSid = StatisticUtil.StatisticPageType.ys.toString();
        StatisticUtil.pendingStatus = StatisticUtil.StatisticPageType.set.toString();
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Reports a single ys/set page view, called once from onCreate.
     */
    private void reportPageView() {
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setId(StatisticUtil.StatisticPageType.ys.toString());
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.set.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }


    @Override
    public void onBackPressed() {
        // Sets the user-center and back-navigation flags before finishing, then slides out to the
        // right.
        StatisticUtil.fromUserCenter = true;
        BackNavigationFlags.isBackNavigation = true;
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }


    @Override
    public boolean isSwipeDismissEnabled() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Like onStart and onStop, this only wraps the super call with the NBS lifecycle hooks.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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

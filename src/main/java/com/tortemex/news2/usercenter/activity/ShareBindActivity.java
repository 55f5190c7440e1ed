/*
 * Lets the user switch share binding for the "sina" and "tenqq" platforms and set a share-reminder
 * preference. Each platform checkbox mirrors ShareManager's isShareable answer after setPlatform.
 * It is refreshed on create, on every resume and after each authorization result, so a failed
 * binding puts the box back. All these calls work through the ShareManager singleton, which
 * onDestroy releases. The back button, the back key and a swipe with direction 2 all leave through
 * onBackPressed with a slide animation.
 */
package com.tortemex.news2.usercenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.RelativeLayoutWithFlingDetector;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.ShareCallback;
import unnamed.ShareResultListener;
import unnamed.ShareManager;
import unnamed.AppSettings;
import unnamed.ToastUtil;
import unnamed.Logger;
import unnamed.SwipeCallback;

@NBSInstrumented
public class ShareBindActivity extends BaseFragmentActivity implements View.OnClickListener, SwipeCallback {

    /**
     * 手势滑动容器
     */
    private RelativeLayoutWithFlingDetector flingWrapper;

    /**
     * 新浪微博
     */
    private CheckBox sinaCheck;

    /**
     * 腾讯微博
     */
    private CheckBox qqCheck;

    /**
     * 分享提醒
     */
    private CheckBox reminderCheck;

    /**
     * 分享绑定平台
     */
    private ShareManager bindHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_bind);
        // Cached singleton used by refreshBind; onBindToggle fetches the same instance again.
        bindHelper = ShareManager.getInstance();
        initViews();
        onResetRequested();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 页面统计
     */
    private void onResetRequested() {
        // builtPageBean comes from the base activity and gets its id, ref and type here before it
        // is added and the statistic is started.
        builtPageBean.setId(StatisticUtil.StatisticPageType.noid.toString());
        builtPageBean.setRef("ys");
        builtPageBean.setType(StatisticUtil.StatisticPageType.set.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        flingWrapper = (RelativeLayoutWithFlingDetector) findViewById(R.id.account_bind_wrapper);
        flingWrapper.setOnFlingListener(this);
        sinaCheck = (CheckBox) this.findViewById(R.id.switch_sina_bind);
        qqCheck = (CheckBox) this.findViewById(R.id.switch_qq_bind);
        reminderCheck = (CheckBox) this.findViewById(R.id.switch_share_reminder);
        sinaCheck.setOnClickListener(this);
        qqCheck.setOnClickListener(this);
        reminderCheck.setOnClickListener(this);
        findViewById(com.calrebex.news.R.id.back).setOnClickListener(this);
        // Checkbox states come from ShareManager; the reminder defaults to on when it has never
        // been saved.
        refreshBindStates();
        reminderCheck.setChecked(isReminderOn());
    }

    @Override
    public void onDestroy() {
        // Releases the singleton that every method here works through; bindHelper points to the
        // same instance.
        ShareManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sets the user-center flag in StatisticUtil before closing, then slides the screen out to
        // the right.
        StatisticUtil.fromUserCenter = true;
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        refreshBindStates();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // The back id belongs to a different R class, so it is tested before the switch over this
        // module's ids.
        if (id == com.calrebex.news.R.id.back) {
            onBackPressed();
        } else {
            switch (id) {
            case R.id.switch_sina_bind:
                // By the time onClick runs, the click has already toggled the checkbox, so
                // onBindToggle reads the new state.
                onBindToggle("sina", sinaCheck);
                break;
            case R.id.switch_qq_bind:
                onBindToggle("tenqq", qqCheck);
                break;
            case R.id.switch_share_reminder:
                // Stores the box's new state under share_reminder on every click.
                saveReminder(reminderCheck.isChecked());
                break;
            default:
                break;
            }
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    private void saveReminder(boolean isChecked) {
        AppSettings.putBoolean(activity, "share_reminder", Boolean.valueOf(isChecked));
    }

    private boolean isReminderOn() {
        // Returns true when share_reminder has never been saved.
        return AppSettings.getBoolean3(activity, "share_reminder", true);
    }

    /**
     * 刷新绑定状态
     */
    private void refreshBindStates() {
        refreshBind("sina", sinaCheck);
        refreshBind("tenqq", qqCheck);
    }

    private void onBindToggle(final String platform, final CheckBox checkBox) {

        Logger.verbose(this, "accountsOnClick:" + platform);
        // An unchecked box means binding was turned off; that path passes notifyListener an
        // anonymous listener with no overrides and does not refresh the boxes.
        if (!checkBox.isChecked()) {
            ShareManager shareHelper = ShareManager.getInstance();
            shareHelper.setPlatform(platform, this);
            shareHelper.notifyListener(new ShareResultListener(this, platform) {
            });
        } else {
            ShareManager shareHelper = ShareManager.getInstance();
            shareHelper.setPlatform(platform, this);
            // A checked box starts authorization. Both outcomes refresh the boxes from
            // ShareManager, so a failure unchecks the box again, and each shows a success or
            // failure toast.
            shareHelper.shareWithListener(new ShareResultListener(this, platform) {
                @Override
                public void onAuthorized(Context ctx) {
                    super.onAuthorized(ctx);
                    refreshBindStates();
                    ToastUtil.getInstance(ShareBindActivity.this).show(R.drawable.bind_success_toast, R.string.ifeng_binding_success);
                }

                @Override
                public void onNotAuthorized(Context ctx) {
                    super.onNotAuthorized(ctx);
                    refreshBindStates();
                    ToastUtil.getInstance(ShareBindActivity.this).show(R.drawable.bind_fail_toast, R.string.ifeng_binding_failure);
                }
            });
        }
    }

    private void refreshBind(final String platform, final CheckBox checkBox) {
        // setPlatform must come first, because isShareable answers for the platform last selected
        // on the shared ShareManager.
        bindHelper.setPlatform(platform, this);
        checkBox.setChecked(bindHelper.isShareable());
    }

    @Override
    public void onSwipe(int direction) {
        // Only direction 2 goes back; other directions are ignored.
        if (direction == 2) {
            onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the instrumentation hooks, then keeps the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, start and stop only surround the super calls with instrumentation hooks and add
        // no behavior of their own.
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

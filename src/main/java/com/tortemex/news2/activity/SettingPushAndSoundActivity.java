/*
 * Runs a settings screen that turns push notifications on or off as a whole and by kind: hot news,
 * comment replies, new fans and system messages. It also holds a do-not-disturb switch and a
 * hot-search notification switch. Switch clicks arrive in onClick, which routes them to helpers
 * that write AppSettings preferences, enable or disable the push service, and post the reply, fans
 * and system flags kept in the shared pushSwitchInfo to the server. A successful post stores that
 * JSON locally, and loadLocalPushInfo reads it back. A click that would turn the master switch off
 * re-checks it and opens a close-reason dialog, then a detain dialog whose answer decides the
 * final state. Trips to the system notification settings set waitingForSettingsReturn, so that
 * onResume can finish the action when the user comes back.
 */
package com.tortemex.news2.activity;

import unnamed.ResponseParsers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.MessagesPushSwitchBean;
import com.tortemex.news2.bean.MessagesPushSwitchInfo;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppMarketChecker;
import unnamed.BeanLoadCallback;
import unnamed.BeanRequest;
import unnamed.DeviceUtil;
import unnamed.DialogBuilder;
import unnamed.NetworkUtil;
import unnamed.Logger;
import unnamed.PopupUtil;
import unnamed.PrivacyDialogUtil;
import unnamed.PushRegistrar;
import unnamed.PushUtils;
import unnamed.AppSettings;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;

/**
 * 消息提醒和声音效果设置界面.
 */
@NBSInstrumented
public class SettingPushAndSoundActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "SettingPushAndSoundActivity";
    /**
     * Hot-news push switch; its state is mirrored in AppSettings.setHotNewsPush, which
     * updatePushService reads.
     */
    private CheckBox pushCheck;//push switch
    private CheckBox commentReplayCheck;//receive comment replay
    private CheckBox newFansCheck;//new add fans
    private CheckBox systemMessageCheck;//system message
    /** 推送列表 */
    private List<CheckBox> checkBoxList = new ArrayList<>();
    /**
     * Labels for extra interest rows; initViews builds one checkbox row per entry, and the list
     * starts empty.
     */
    private List<String> whiteList = new ArrayList<>();

    private TextView pushHintText;//no open all push hint information
    private CheckBox noDisturbCheck;//no disturbance switch
    /**
     * Reply, fans and system flags that uploadPushSwitchInfo serializes; applyPushSwitch,
     * onSubSwitchChanged, loadLocalPushInfo and upload failures all write into this one object.
     */
    private MessagesPushSwitchInfo pushSwitchInfo; // 消息提醒的开关状态
    private CheckBox pushAllCheck;
    /**
     * Reason checkboxes of the close-reason dialog; showReportDialog rebinds them to a fresh
     * dialog each time it runs.
     */
    private CheckBox reasonCheck1, reasonCheck2, reasonCheck3, reasonCheck4;
    private Dialog reportDialog;
    /**
     * Built once in onCreate and reused; shown after a close reason is submitted, and its buttons
     * feed onDetainChoice.
     */
    private Dialog detainDialog;
    private CheckBox searchNewsSwitch;
    private LinearLayout itemContainer;
    private RelativeLayout searchNewsLayout;
    private RelativeLayout nonDisturbanceTimeLayout;//不打扰的设置
    private boolean fromAliveNotification;
    /**
     * Set just before the screen opens the system notification settings, so that onResume knows
     * the user is returning from there.
     */
    private boolean waitingForSettingsReturn = false;
    private PushRegistrar pushSoundManager;
    /**
     * Tells onResume which action opened the system settings: true for the hot-search switch,
     * false for the master push switch.
     */
    private boolean resumeFromSearchNews = false;
    private TextView submitText;
    /**
     * Number of reason boxes currently checked; the submit button is enabled only while it is
     * above zero.
     */
    private int reasonCount = 0;
    /**
     * Texts of the checked reasons in the order they were checked; submitCloseReason joins them
     * for the request.
     */
    private ArrayList<String> reasonList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts the performance trace that activityCreateEndIns closes at the end of this method.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_push_and_sound);
        // The flag only decides whether the acquaint statistic is sent once at creation.
        fromAliveNotification = getIntent().getBooleanExtra("is_from_alive_notification", false);
        detainDialog = DialogBuilder
                .create(SettingPushAndSoundActivity.this)
                .setLayout(R.layout.dialog_push_detain)
                .setNegativeListener((dialog, which) -> onDetainNegative(dialog, which))
                .setPositiveListener((dialog, which) -> onDetainPositive(dialog, which))
                .build();
        // pushSwitchInfo and pushSoundManager must exist before initViews, because
        // initSwitchStates calls applyPushSwitch, which writes into the info object, uploads it
        // and calls updatePushService.
        pushSwitchInfo = new MessagesPushSwitchInfo();
        pushSoundManager = new PushRegistrar(PushUtils.getPushPlatformName());

        initViews();
        if (fromAliveNotification) {
            sendAcquaintStatistic();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void onDetainNegative(DialogInterface dialog, int which) {
        // Dismissing the detain dialog with the negative button confirms that push is turned off.
        onDetainChoice(false);
    }

    private void onDetainPositive(DialogInterface dialog, int which) {
        // The positive button keeps push on.
        onDetainChoice(true);
    }

    private void sendAcquaintStatistic() {
        StatisticUtil.recordDwAct(StatisticUtil.ActionId.tz_set.toString(), StatisticUtil.StatisticPageType.acquaint.toString());
    }

    private void showReportDialog() {
        // Counters are reset because a fresh dialog with unchecked boxes is built on every call;
        // stale counts would enable submit with no visible selection.
        reasonCount = 0;
        reasonList.clear();
        reportDialog = DialogBuilder.create(SettingPushAndSoundActivity.this).setLayout(R.layout.dialog_push_report).setTheme(R.style.shareDialogTheme).setGravity(Gravity.BOTTOM).setTransparent(true).setCancelable(true).build();
        // Clears the window's decor padding so the bottom-anchored, transparent dialog can reach
        // the screen edges.
        reportDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        reasonCheck1 = (CheckBox) reportDialog.findViewById(R.id.checkbox1);
        reasonCheck2 = (CheckBox) reportDialog.findViewById(R.id.checkbox2);
        reasonCheck3 = (CheckBox) reportDialog.findViewById(R.id.checkbox3);
        reasonCheck4 = (CheckBox) reportDialog.findViewById(R.id.checkbox4);
        ImageView cancelImg = (ImageView) reportDialog.findViewById(R.id.dialog_close_iv);
        submitText = (TextView) reportDialog.findViewById(R.id.submit_tv);
        // Only these four boxes use this activity as their checked-change listener, so
        // onCheckedChanged handles reason boxes alone.
        reasonCheck1.setOnCheckedChangeListener(this);
        reasonCheck2.setOnCheckedChangeListener(this);
        reasonCheck3.setOnCheckedChangeListener(this);
        reasonCheck4.setOnCheckedChangeListener(this);
        if(AppConfig.pushMessageBean != null) {
            List<String> reasons = AppConfig.pushMessageBean.getCloseReason();
            // Server-provided labels replace the layout defaults only when at least four are
            // present; any beyond the fourth are ignored, and fewer than four leave all four
            // defaults in place.
            if (reasons != null && reasons.size() >= 4) {
                            reasonCheck1.setText(reasons.get(0));
                            reasonCheck2.setText(reasons.get(1));
                            reasonCheck3.setText(reasons.get(2));
                            reasonCheck4.setText(reasons.get(3));
                        }
        }
        // Closing with the X only hides the dialog, so the master switch, already re-checked in
        // onClick, stays on and nothing is sent.
        cancelImg.setOnClickListener((v)-> dismissReportDialog(v));
        // The submit click is routed through onClick to submitCloseReason.
        submitText.setOnClickListener(this);
        PopupUtil.showDialogSafely(reportDialog);
    }

    private void dismissReportDialog(View v) {
        if (reportDialog != null && reportDialog.isShowing()){
            reportDialog.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The box's label is the reason text itself; an empty label still counts toward
        // reasonCount but adds nothing to reasonList.
        String check=buttonView.getText().toString();
        if (isChecked) {
            // Example: checking boxes one and three gives a count of 2 and a list of [label1,
            // label3]; unchecking box one then gives a count of 1 and a list of [label3].
            reasonCount ++;
            if (!TextUtils.isEmpty(check)){
                reasonList.add(check);
            }
            buttonView.setTextColor(getResources().getColor(R.color.day_F54343_night_D33939));
        } else {
            reasonCount --;
            // List.remove(Object) drops only the first equal entry, so two boxes with the same
            // label add two entries and each uncheck removes one of them.
            if (!TextUtils.isEmpty(check) && reasonList.contains(check)){
                reasonList.remove(check);
            }
            buttonView.setTextColor(getResources().getColor(R.color.day_212223_night_CFCFD1));
        }
        // submitText is null until the report dialog has been built once.
        if (submitText != null) {
            if (reasonCount > 0) {
                submitText.setEnabled(true);
            } else {
                submitText.setEnabled(false);
            }
        }

    }

    private void sendClosePushStatistic() {
        // Records a closepush_stay page event each time the close-reason dialog is opened from the
        // master switch.
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setId(StatisticUtil.SpecialPageId.closepush_stay.toString());
        pageStatisticBean.setRef(pageBean.getRef());
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    private void initViews() {
        searchNewsSwitch = (CheckBox) findViewById(R.id.switch_notification_search_news_word);
        searchNewsLayout = (RelativeLayout) findViewById(R.id.rlv_notification_search_news_word);
        // The hot-search row stays hidden unless AppMarketChecker reports availability;
        // applySearchNewsSwitch and sendAliveNotificationBroadcast check the same condition.
        if(AppMarketChecker.isAvailable()) {
            searchNewsLayout.setVisibility(View.VISIBLE);
        }
        pushAllCheck = (CheckBox) findViewById(R.id.switch_open_push_all);
        pushCheck = (CheckBox) findViewById(R.id.switch_open_push);
        newFansCheck = (CheckBox) findViewById(R.id.new_add_fans);
        systemMessageCheck = (CheckBox) findViewById(R.id.system_message);
        commentReplayCheck = (CheckBox) findViewById(R.id.receive_comment_replay);
        noDisturbCheck = (CheckBox) findViewById(R.id.switch_no_disturb);
        pushHintText = (TextView) findViewById(R.id.push_all_hint_tv);
        // The listed checkboxes pass through DeviceUtil.resetCheckBoxStyle before any state is set
        // on them.
        DeviceUtil.resetCheckBoxStyle(pushCheck, commentReplayCheck, newFansCheck, systemMessageCheck, noDisturbCheck);
        itemContainer = (LinearLayout) findViewById(R.id.setting_item_container);

        LayoutInflater inflater = LayoutInflater.from(this);
        if (whiteList != null&& !whiteList.isEmpty()){
            // Each inflated row goes in at index i+1, after the container's first child, so the
            // rows keep list order below it; each row's checkbox carries its label as a tag and
            // shares the onClick listener.
            for (int i = 0 ;i < whiteList.size(); i++) {
                View view = inflater.inflate(R.layout.setting_item_layout, null);
                TextView textView = (TextView)view.findViewById(R.id.interest_push_txt);
                textView.setText(whiteList.get(i));
                CheckBox checkBox = (CheckBox)view.findViewById(R.id.interest_push_check);
                checkBox.setTag(whiteList.get(i));
                checkBox.setOnClickListener(this);
                checkBoxList.add(checkBox);
                itemContainer.addView(view, i+1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        nonDisturbanceTimeLayout = (RelativeLayout) findViewById(R.id.non_disturbance_time_rl);
        // Initial states are applied before the privacy check below, so the boxes already show the
        // stored or off state when some of them are disabled.
        initSwitchStates();
        hideCheckBoxDrawables();
        // Without privacy consent, initSwitchStates has already forced the master switch off, and
        // these switches are also disabled so the user cannot turn push on.
        if(!PrivacyDialogUtil.isPrivacyAgreed()) {
            pushAllCheck.setEnabled(false);
            pushCheck.setEnabled(false);
            newFansCheck.setEnabled(false);
            commentReplayCheck.setEnabled(false);
            searchNewsSwitch.setEnabled(false);
        }
    }

    /**
     * 隐藏复选框
     * */
    private void hideCheckBoxDrawables() {
        // An empty StateListDrawable has no states and draws nothing, so these three switches show
        // no separate button image.
        searchNewsSwitch.setButtonDrawable(new StateListDrawable());
        pushAllCheck.setButtonDrawable(new StateListDrawable());
        noDisturbCheck.setButtonDrawable(new StateListDrawable());
    }

    private void uploadPushSwitchInfo(MessagesPushSwitchInfo info, final CheckBox checkbox) {
        // The string is captured now, so the value saved on success is exactly what was sent, even
        // if pushSwitchInfo changes before the response arrives.
        final String gson = info.toString();
        Logger.verbose(TAG, "updateData gson is " + gson);
        Map<String, String> params = new HashMap<>();
        params.put("json", gson);
        BeanRequest request = new BeanRequest(UrlBuilder.build(AppConfig.messagesPushUrl), new BeanLoadCallback<MessagesPushSwitchBean>() {
            @Override
            public void postExecut(BeanRequest<?, ?, MessagesPushSwitchBean> o) {
                Logger.verbose(TAG, "postExecut ");
                // On success the sent JSON becomes the local copy that loadLocalPushInfo reads on
                // the next screen open.
                AppSettings.putString(IfengNewsApp.getInstance(), "push_setting_comment_fance_sys", gson);
            }

            @Override
            public void loadComplete(BeanRequest<?, ?, MessagesPushSwitchBean> beanRequest) {
                Logger.verbose(TAG, "loadComplete ");
            }

            @Override
            public void loadFail(BeanRequest<?, ?, MessagesPushSwitchBean> beanRequest) {
                Logger.verbose(TAG, "loadFail ");
                // For a per-kind switch, failure reverts the box to its previous state and copies
                // that state back into the matching pushSwitchInfo field; calls from
                // applyPushSwitch pass null, so only the toast appears.
                if (checkbox != null) {
                    checkbox.setChecked(!(checkbox.isChecked()));
                    if (checkbox == commentReplayCheck) {
                        pushSwitchInfo.setReply_push_status(checkbox.isChecked());
                    } else if (checkbox == newFansCheck) {
                        pushSwitchInfo.setFans_push_status(checkbox.isChecked());
                    } else if (checkbox == systemMessageCheck) {
                        pushSwitchInfo.setSys_push_status(checkbox.isChecked());
                    }
                }
                ToastUtil.showToast(SettingPushAndSoundActivity.this, getResources().getString(R.string.network_err));
            }
        }, MessagesPushSwitchBean.class, ResponseParsers.createMessagesPushSwitchParser(), 257);
        request.setParams(params);

        // The request runs through the app-wide loader, and its callbacks later touch this
        // activity's views.
        IfengNewsApp.getBeanLoader().load(request);
    }

    private void initSwitchStates() {
        boolean isHotSearchNotificationClicked = AppSettings.isNotificationSearchNewWord();
        // The hot-search switch shows the stored preference with no check of the system
        // notification permission.
        searchNewsSwitch.setChecked(isHotSearchNotificationClicked);
        searchNewsSwitch.setOnClickListener(this);
        pushAllCheck.setOnClickListener(this);
        pushCheck.setOnClickListener(this);
        commentReplayCheck.setOnClickListener(this);
        newFansCheck.setOnClickListener(this);
        systemMessageCheck.setOnClickListener(this);
        noDisturbCheck.setOnClickListener(this);
        // Without privacy consent the master switch is off, whatever is stored.
        boolean isOn = PrivacyDialogUtil.isPrivacyAgreed() && AppSettings.isPushAllSettingOn();
        // The master box must be set before applyPushSwitch, because loadLocalPushInfo applies the
        // stored flags only while pushAllCheck is checked.
        pushAllCheck.setChecked(isOn);
        // isGuess true keeps the stored hot-news preference unchanged and, when on, lets
        // loadLocalPushInfo restore the per-kind flags over the blanket value.
        applyPushSwitch(isOn, true);

        // Read after applyPushSwitch: when push is off, refreshPushHint has already stored
        // do-not-disturb as false, so it shows unchecked here.
        boolean isNonDisturbance = AppSettings.isNonDisturbance();
        noDisturbCheck.setChecked(isNonDisturbance);
        if (isNonDisturbance) {
            nonDisturbanceTimeLayout.setVisibility(View.VISIBLE);
        } else {
            nonDisturbanceTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 读取本地保存的消息提醒开关状态
     */
    private void loadLocalPushInfo() {
        // Defaults to an empty string when nothing has been saved yet.
        String comment_fance_sys = AppSettings.getString3(IfengNewsApp.getInstance(), "push_setting_comment_fance_sys", "");

        Logger.verbose(TAG, "initCommentAndFanceAndSys gson is " + comment_fance_sys);
        Gson serializer = new Gson();
        try {
            // The instanceof test is always true because serializer is declared as Gson, so parsing
            // always goes through NBSGsonInstrumentation. A null result leaves pushSwitchInfo as
            // it is, and any parse exception is printed and swallowed, so a bad stored string
            // never stops the screen from opening.
            MessagesPushSwitchInfo info = !(serializer instanceof Gson) ? serializer.fromJson(comment_fance_sys, MessagesPushSwitchInfo.class) : NBSGsonInstrumentation.fromJson(serializer, comment_fance_sys, MessagesPushSwitchInfo.class);
            // Stored values are applied only while the master switch is on; otherwise the blanket
            // off state set by applyPushSwitch stays.
            if (info != null) {
                if (pushAllCheck.isChecked()) {
                    // Replacing the shared object means later uploads start from the stored flags
                    // rather than the blanket value.
                    pushSwitchInfo = info;
                    // Hot news and do-not-disturb come from their own preferences, not from the
                    // stored JSON.
                    pushCheck.setChecked(AppSettings.isHotNewsPush());
                    commentReplayCheck.setChecked(info.getReply_push_status());
                    newFansCheck.setChecked(info.getFans_push_status());
                    systemMessageCheck.setChecked(info.getSys_push_status());
                    noDisturbCheck.setChecked(AppSettings.isNonDisturbance());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // By the time onClick runs, a CheckBox has already toggled itself, so isChecked() gives
        // the new state the user chose.
        switch (v.getId()) {
            case com.calrebex.news.R.id.back:
                onBackPressed();
                break;
            case R.id.switch_notification_search_news_word:
                onSearchNewsClicked();
                break;
            case R.id.submit_tv:
                submitCloseReason();
                break;
            case R.id.switch_open_push:
                // The new hot-news state is persisted before updatePushService, which reads the
                // preference rather than the box.
                if (pushAllCheck != null && pushAllCheck.isChecked()) {
                    AppSettings.setHotNewsPush(pushCheck.isChecked());
                    updatePushService();
                }
                break;
            case R.id.receive_comment_replay:
                // The number picks which pushSwitchInfo field onSubSwitchChanged updates: 0 reply,
                // 1 fans, 2 system.
                onSubSwitchChanged(commentReplayCheck, 0);
                break;
            case R.id.new_add_fans:
                onSubSwitchChanged(newFansCheck, 1);
                break;
            case R.id.system_message:
                onSubSwitchChanged(systemMessageCheck, 2);
                break;
            case R.id.switch_no_disturb:
                updateNoDisturbState();
                break;
            case R.id.switch_open_push_all:
                CheckBox mCheckBox = (CheckBox) v;
                // With network available, turning on applies at once; without it, the box is
                // unchecked again and the system notification settings open, and onResume retries
                // the switch-on if network is available on return.
                if (mCheckBox.isChecked()) {
                    if (NetworkUtil.isNetworkAvailable(IfengNewsApp.getInstance())) {
                        //如果要开启推送则先更新数据
                        mCheckBox.setChecked(true);
                        applyPushSwitch(true, false);
                    } else {
                        mCheckBox.setChecked(false);
                        PushUtils.openAppNotificationSettings(this);
                        waitingForSettingsReturn = true;
                        resumeFromSearchNews = false;
                    }
                } else {
                    // A tap meant to turn push off re-checks the box; it only goes off once the
                    // user confirms through the report and detain dialogs.
                    mCheckBox.setChecked(true);
                    showReportDialog();
                    sendClosePushStatistic();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void submitCloseReason() {
        // Both checks matter, because this is reached only by a click on the submit view, and that
        // view is disabled until at least one reason is checked.
        if (submitText != null && submitText.isEnabled()) {
            String path = UrlBuilder.build(AppConfig.reasonUrl) + "&reason=";
            StringBuilder reason = new StringBuilder();
            // Joins the reasons with commas, with no trailing comma: for example [a, b] gives
            // "a,b", which is appended to the URL after "&reason=".
            for (int i = 0; i < reasonList.size(); i++) {
                reason.append(reasonList.get(i));
                if(i != (reasonList.size() - 1)) {
                    reason.append(",");
                }
            }
            path += reason.toString();
            BeanLoadCallback<String> callback = new BeanLoadCallback<String>() {
                @Override
                public void postExecut(BeanRequest<?, ?, String> request) {
                }

                @Override
                public void loadComplete(BeanRequest<?, ?, String> request) {

                }

                @Override
                public void loadFail(BeanRequest<?, ?, String> request) {

                }
            };
            // The response is ignored, since all three callbacks are empty; caching is turned off
            // so the report is sent each time.
            BeanRequest request = new BeanRequest(path, callback, String.class, ResponseParsers.createChannelListParser(), 257, false);
            request.setCache(false);
            if (!TextUtils.isEmpty(reason.toString())) {
                // The statistic is skipped when every checked box had an empty label; it uses
                // colons in place of commas, so "a,b" is recorded as the UTF-8 encoding of "a:b".
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.push_negative).addReason(StringUtil.encodeGetParamsByUTF_8(reason.toString().replaceAll(",", ":"))).start();
            }
            IfengNewsApp.getBeanLoader().load(request);
            if (reportDialog != null && reportDialog.isShowing()) {
                reportDialog.dismiss();
            }

            // The detain dialog then asks whether to keep push on, and its answer goes to
            // onDetainChoice.
            PopupUtil.showDialogSafely(detainDialog);
        }
    }

    /**
     * 根据状态更新推送设置, isGuess为true时不修改热点推送开关, 并读取本地保存的状态
     */
    private void applyPushSwitch(boolean isOn, boolean isGuess) {
        // Every per-kind flag is first set to the master value; with isGuess true and isOn true,
        // loadLocalPushInfo may then overwrite them with stored values.
        pushSwitchInfo.setReply_push_status(isOn);
        pushSwitchInfo.setFans_push_status(isOn);
        pushSwitchInfo.setSys_push_status(isOn);
        if (!isGuess) {
            AppSettings.setHotNewsPush(isOn);
        }
        pushCheck.setChecked(isOn);
        commentReplayCheck.setChecked(isOn);
        newFansCheck.setChecked(isOn);
        systemMessageCheck.setChecked(isOn);
        // While off, the per-kind boxes and do-not-disturb ignore clicks, which is why the onClick
        // handlers can rely on the master being on.
        setItemsClickable(isOn);
        if (isOn && isGuess) {
            loadLocalPushInfo();
        }
        // When off, this also clears and persists do-not-disturb through updateNoDisturbState.
        refreshPushHint(isOn);
        AppSettings.setPushAllSetting(isOn);
        applyNewsPushSetting(isOn);
        // Passing null means a failed upload shows a toast and reverts no box.
        uploadPushSwitchInfo(pushSwitchInfo, null);
        // Must run after the hot-news preference is written above, since updatePushService reads
        // that preference.
        updatePushService();
    }

    /**
     * 刷新推送提示状态
     *
     * @param isOn 推送状态
     */
    private void refreshPushHint(boolean isOn) {
        if (isOn) {
            pushHintText.setText(getResources().getString(R.string.has_import_message));
            pushHintText.setTextColor(getResources().getColor(R.color.day_757575_night_84848A));
            pushCheck.setBackgroundResource(R.drawable.setting_check_box);
            commentReplayCheck.setBackgroundResource(R.drawable.setting_check_box);
            newFansCheck.setBackgroundResource(R.drawable.setting_check_box);
            systemMessageCheck.setBackgroundResource(R.drawable.setting_check_box);
            noDisturbCheck.setBackgroundResource(R.drawable.setting_check_box);
        } else {
            pushHintText.setText(getResources().getString(R.string.has_import_message_advice_open));
            pushHintText.setTextColor(getResources().getColor(R.color.day_F54343_night_D33939));
            // Clearing the box before updateNoDisturbState makes that method store false and hide
            // the time row.
            noDisturbCheck.setChecked(false);
            updateNoDisturbState();
            pushCheck.setBackgroundResource(R.drawable.setting_check_box_unclickable);
            commentReplayCheck.setBackgroundResource(R.drawable.setting_check_box_unclickable);
            newFansCheck.setBackgroundResource(R.drawable.setting_check_box_unclickable);
            systemMessageCheck.setBackgroundResource(R.drawable.setting_check_box_unclickable);
            noDisturbCheck.setBackgroundResource(R.drawable.setting_check_box_unclickable);
        }
    }

    private void setItemsClickable(boolean isOn) {
        pushCheck.setClickable(isOn);
        commentReplayCheck.setClickable(isOn);
        newFansCheck.setClickable(isOn);
        systemMessageCheck.setClickable(isOn);
        noDisturbCheck.setClickable(isOn);

    }

    private void updatePushService() {
        // Reads the stored preference, not pushCheck, so each caller writes the preference first.
        if (AppSettings.isHotNewsPush()) {
            pushSoundManager.enable(IfengNewsApp.getInstance());
        } else {
            pushSoundManager.disable(IfengNewsApp.getInstance());
        }
    }

    /**
     * 更新评论回复、新增粉丝、系统消息开关设置
     *
     * @param type 0 评论 ，1 粉丝，2 系统
     */
    private void onSubSwitchChanged(CheckBox checkbox, int type) {
        // Changes are ignored while the master switch is off, and values outside 0 to 2 still
        // upload the unchanged info.
        if (pushAllCheck != null && pushAllCheck.isChecked()) {
            boolean isChecked = checkbox.isChecked();
            switch (type) {
                case 0:
                    pushSwitchInfo.setReply_push_status(isChecked);
                    break;
                case 1:
                    pushSwitchInfo.setFans_push_status(isChecked);
                    break;
                case 2:
                    pushSwitchInfo.setSys_push_status(isChecked);
                    break;
            }
            uploadPushSwitchInfo(pushSwitchInfo, checkbox);
        }
    }

    private void onSearchNewsClicked() {
        // Records that the user has touched the hot-search switch, whatever the outcome.
        AppSettings.putBoolean(IfengNewsApp.getInstance(), "notifition_hot_search_card_is_click", true);
        // The switch can only turn on while app notifications are enabled; otherwise it is forced
        // off.
        if (PushUtils.isPushNotifyEnabled()) {
            applySearchNewsSwitch(searchNewsSwitch.isChecked());
        } else {
            searchNewsSwitch.setChecked(false);
            // If the stored preference is already off, the user is sent to the system settings and
            // onResume turns the switch on if permission is granted; if it was on, the switch-off
            // is recorded as a "no" statistic.
            if(!AppSettings.isNotificationSearchNewWord()) {
                PushUtils.openAppNotificationSettings(this);
                waitingForSettingsReturn = true;
                resumeFromSearchNews = true;
            } else {
                sendSearchNewsStatistic(false);
            }
            AppSettings.setNotificationSearchNewWord(false);
            sendAliveNotificationBroadcast();
        }
    }

    private void applySearchNewsSwitch(boolean isOn) {
        // Returns without storing, recording or broadcasting when AppMarketChecker reports
        // unavailability, so the box can show a state that is never saved.
        if(!AppMarketChecker.isAvailable()) {
            return;
        }
        AppSettings.setNotificationSearchNewWord(isOn);
        sendSearchNewsStatistic(isOn);
        sendAliveNotificationBroadcast();
    }

    private void sendSearchNewsStatistic(boolean isOn) {
        if(isOn) {
            statisticSearchNews("yes");
        } else {
            statisticSearchNews("no");
        }
    }

    private void sendAliveNotificationBroadcast() {
        if(!AppMarketChecker.isAvailable()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("alive_notification_action");
        // A local broadcast with this action reaches only receivers registered inside this app
        // process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void statisticSearchNews(String yn) {
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.tz_hspot).addYn(yn)
                .builder().runStatistics();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Both flags are cleared after one check, so a later resume does not repeat the action.
        // The branches pick search-news versus master push by resumeFromSearchNews.
        if (waitingForSettingsReturn) {
            if (PushUtils.isPushNotifyEnabled() && resumeFromSearchNews) {
                searchNewsSwitch.setChecked(true);
                applySearchNewsSwitch(true);
            } else if (NetworkUtil.isNetworkAvailable(IfengNewsApp.getInstance()) && !resumeFromSearchNews) {
                pushAllCheck.setChecked(true);
                applyPushSwitch(true, false);
            }
            resumeFromSearchNews = false;
            waitingForSettingsReturn = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean isSwipeDismissEnabled() {
        // Opts into swipe-to-dismiss provided by the base activity.
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including the one from the detain dialog, so closing always
        // slides out to the right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 修改新闻推送开关
     *
     * @param isOpen 是否开启
     */
    private void applyNewsPushSetting(boolean isOpen) {
        // Stores the news-push flag under this key through the base activity's activity reference,
        // records a pushon or pushoff action with the same id, then resumes or pauses push
        // delivery.
        AppSettings.putBoolean(activity, "新闻推送", isOpen);
        StatisticUtil.recordAction(isOpen ?
                        StatisticUtil.StatisticRecordAction.pushon :
                        StatisticUtil.StatisticRecordAction.pushoff,
                "id=" + "新闻推送");
        if (isOpen) {
            PushUtils.resumePush();
        } else {
            PushUtils.pausePush();
        }
    }

    /**
     * 更新不打扰设置状态
     */
    private void updateNoDisturbState() {
        // The box already holds its new state when this runs from a click, or false when called
        // from refreshPushHint.
        if (!noDisturbCheck.isChecked()) {    //关闭不打扰
            AppSettings.setNonDisturbance(false);
            nonDisturbanceTimeLayout.setVisibility(View.GONE);
        } else {    //开启不打扰
            AppSettings.setNonDisturbance(true);
            nonDisturbanceTimeLayout.setVisibility(View.VISIBLE);
            // Only turning do-not-disturb on is recorded as a statistic.
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action,
                    "type=" + StatisticUtil.StatisticPageType.ngr);
        }

    }

    private void onDetainChoice(boolean remain) {
        if (remain) {
            // finish() only schedules the close, so applyPushSwitch and the dismiss below still
            // run while the activity is finishing.
            pushAllCheck.setChecked(true);
            finish();
        } else {
            pushAllCheck.setChecked(false);
        }
        // isGuess false writes the hot-news preference to match the choice, so keeping push on
        // also turns hot news back on.
        applyPushSwitch(remain, false);
        detainDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key press is reported to the instrumentation before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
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
        // The application state monitor is told of the start before the base class runs; onStop
        // reports the stop the same way.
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

/*
 * Shows and changes the signed-in user's account bindings: a masked phone number, a
 * password-change entry that only appears when a phone is bound, and bind/unbind rows for three
 * social accounts. onCreate wires the views, starts an asynchronous bind-status request whose
 * result fills the labels and the wechatBound/qqBound/weiboBound flags, and creates an
 * AccountBindSafeHelper that reports back through the BindListener callbacks. Each social-row
 * click stores its type in bindType before it binds directly or asks to confirm an unbind, and the
 * later onBindResult or onResult callback reads that field to decide which row to update. The
 * phone number is also cached in UserAccountPrefs and re-read on every resume.
 */
package com.tortemex.news2.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.CheckAccountBindBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.usercenter.activity.BindActivity;
import com.tortemex.news2.usercenter.activity.ChangePhoneStep1Activity;
import com.tortemex.news2.usercenter.activity.account.AccountBindSafeHelper;
import com.tortemex.news2.usercenter.activity.account.AccountBindSafeHelper.BindListener;
import com.tortemex.news2.usercenter.activity.account.AccountBindSafeHelper.BindType;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.List;

import unnamed.AppConfig;
import unnamed.ResponseParsers;
import unnamed.DialogHelper;
import unnamed.LinkRouter;
import unnamed.UserInfoUtil;
import unnamed.UrlBuilder;
import unnamed.UserAccountPrefs;
import unnamed.ToastUtil;
import unnamed.DialogUtil;
import unnamed.BeanLoadTask;
import unnamed.BeanLoadListener;

/**
 * 绑定管理 .
 */
@NBSInstrumented
public class AccountBindActivity extends BaseFragmentActivity implements View.OnClickListener, BindListener {
    /**
     * Created after the status request has started; all bind and unbind requests go through it,
     * and their outcomes return to this activity through the listener methods.
     */
    private AccountBindSafeHelper safeHelper;

    private View phoneNumBtn, changePasswordBtn, wechatBindBtn, qqBindBtn, weiboBindBtn;
    private TextView phoneNumTxt, wechatUserNameTxt, qqUserNameTxt, weiboUserNameTxt;
    private String phoneNum;
    /**
     * Social account type of the most recently clicked row; the bind and unbind callbacks read it
     * to pick which label and flag to update, so it must be set before any request goes out.
     */
    private BindType bindType;
    /**
     * True when the status response or the last callback reported that account as bound; decides
     * whether a click opens the unbind dialog or starts a bind.
     */
    private boolean wechatBound, qqBound, weiboBound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate so the whole creation is timed;
        // activityCreateEndIns at the end closes it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_bind_layout);
        phoneNumBtn = findViewById(R.id.phone_num_btn);
        phoneNumTxt = (TextView) findViewById(R.id.user_phone_num_txt);
        changePasswordBtn = findViewById(R.id.change_password_btn);

        wechatBindBtn = findViewById(R.id.wxchat_bind_btn);
        wechatUserNameTxt = (TextView) findViewById(R.id.wxchat_user_name_txt);
        qqBindBtn = findViewById(R.id.qq_bind_btn);
        qqUserNameTxt = (TextView) findViewById(R.id.qq_user_name_txt);
        weiboBindBtn = findViewById(R.id.weibo_bind_btn);
        weiboUserNameTxt = (TextView) findViewById(R.id.weibo_user_name_txt);

        phoneNumBtn.setOnClickListener(this);
        changePasswordBtn.setOnClickListener(this);
        wechatBindBtn.setOnClickListener(this);
        qqBindBtn.setOnClickListener(this);
        weiboBindBtn.setOnClickListener(this);

        // The response arrives asynchronously and only touches the views found above and the three
        // flags.
        loadBindStatus();

        safeHelper = new AccountBindSafeHelper(this);
        safeHelper.setListener(this);
        // Records this page view on the builtPageBean inherited from the base class, with id
        // bindsafe and type set.
        onResetRequested();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void onResetRequested() {
        this.builtPageBean.setId(StatisticUtil.StatisticPageType.bindsafe.toString());
        this.builtPageBean.setType(StatisticUtil.StatisticPageType.set
                .toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Re-reads the cached number on each resume, so a value stored while another screen was on
        // top is shown, including the one saved by onBindStatusLoaded; an empty or missing value
        // leaves the current label as it is.
        if (!TextUtils.isEmpty(UserAccountPrefs.getInstance().getString("user_bind_phone_num"))) {
            showPhoneNum(UserAccountPrefs.getInstance().getString("user_bind_phone_num"));
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void showPhoneNum(String userPhoneNum) {
        // Kept so that a later phone change can pass the current number on to the next screen.
        phoneNum = userPhoneNum;
        // Empty means no phone is bound: the label shows the unbound text and the password-change
        // button is hidden.
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneNumTxt.setText(maskPhoneNum(phoneNum));
            changePasswordBtn.setVisibility(View.VISIBLE);
        } else {
            changePasswordBtn.setVisibility(View.GONE);
            phoneNumTxt.setText(R.string.account_unbind);
        }
    }

    private String maskPhoneNum(String phoneNum) {
        String result = phoneNum;
        // Only numbers that pass the cell-number check are masked; any other string is shown as
        // given. An 11-digit number keeps characters 0–2 and 7–10, so d0…d10 becomes
        // d0d1d2****d7d8d9d10. If the copy throws, the stack trace is printed and the unmasked
        // number is returned.
        if (StringUtil.isValuedChineseCellPhoneNumber(phoneNum)) {
            try {
                String head = String.copyValueOf(phoneNum.toCharArray(), 0, 3);
                String ending = String.copyValueOf(phoneNum.toCharArray(), 7, 4);
                result = head + "****" + ending;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Routes each registered button to its handler; an unknown id falls through, and only the
        // instrumentation enter and exit calls run.
        switch (v.getId()) {
            case R.id.phone_num_btn:
                bindOrChangePhone();
                break;
            case R.id.change_password_btn:
                openChangePassword();
                break;
            case R.id.wxchat_bind_btn:
                onWechatClick();
                break;
            case R.id.qq_bind_btn:
                onQqClick();
                break;
            case R.id.weibo_bind_btn:
                onWeiboClick();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void bindOrChangePhone() {
        // Whether a phone is bound is read from UserAccountPrefs. With no phone bound, a setbdph
        // action is logged and the bind screen opens with the current user info. Otherwise the
        // change-phone flow starts, receiving the shown number and a flag that marks this screen
        // as the caller.
        if (!UserAccountPrefs.getInstance().isPhoneBound()) {
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.setbdph).builder()
                    .runStatistics();
            BindActivity.start(this, UserInfoUtil.getUserInfo(this));
        } else {
            Intent intent = new Intent(this, ChangePhoneStep1Activity.class);
            intent.putExtra("user_phone_num", phoneNum);
            intent.putExtra("from_account_bind", true);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    private void openChangePassword() {
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.setpw).builder()
                .runStatistics();
        // The password page opens as a web-type extension through LinkRouter; the bundle carries
        // the fixed change-password URL, marks the page as not an ad and asks for window resizing.
        Extension extension = new Extension();
        extension.setType("web");
        Bundle bundle = new Bundle();
        bundle.putString("URL", AppConfig.CHANGE_PASSWORD_URL);
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
        bundle.putBoolean("WINDOW_RESIZE", true);
        LinkRouter.openExtensionInChannelWithBundle(this, extension, 1, null, bundle);
    }

    private void onWechatClick() {
        // Set first, so that whichever path follows, bind or confirmed unbind, the callback
        // updates the wechat row.
        bindType = BindType.newWechatBind;
        // When bound, a confirmation dialog shows the account name and the current nickname label,
        // and only its confirm button sends the unbind request; no listener is passed for the
        // second button. When not bound, the bind starts at once and a tobind action with id wx is
        // logged.
        if (wechatBound) {
            DialogUtil.showDialogSafely(DialogHelper.createAccountBindDialog(this,
                    String.format(getResources().getString(R.string.unbind_third_account_title),
                            getResources().getString(R.string.weixin_share)),
                    String.format(getResources().getString(R.string.unbind_third_account_content),
                            wechatUserNameTxt.getText(), getResources().getString(R.string.weixin_share)),
                    getResources().getString(R.string.unbind_third_account_confirm),
                    getResources().getString(R.string.cancle), (dialog, which) -> onWechatUnbindConfirm(dialog, which), null, true));
        } else {
            safeHelper.bind(BindType.newWechatBind);
            sendToBindStatistic("wx");
        }
    }

    private void onWechatUnbindConfirm(DialogInterface dialog, int which) {
        safeHelper.requestUnbind(BindType.newWechatBind);
    }

    private void onQqClick() {
        // Same flow as the wechat row, using the qq type, the qq nickname label and statistic id
        // qq.
        bindType = BindType.newTenQQBind;
        if (qqBound) {
            DialogUtil.showDialogSafely(DialogHelper.createAccountBindDialog(this,
                    String.format(getResources().getString(R.string.unbind_third_account_title),
                            getResources().getString(R.string.qq_share)),
                    String.format(getResources().getString(R.string.unbind_third_account_content),
                            qqUserNameTxt.getText(), getResources().getString(R.string.qq_share)),
                    getResources().getString(R.string.unbind_third_account_confirm),
                    getResources().getString(R.string.cancle), (dialog, which) -> onQqUnbindConfirm(dialog, which), null, true));
        } else {
            safeHelper.bind(BindType.newTenQQBind);
            sendToBindStatistic("qq");
        }
    }

    private void onQqUnbindConfirm(DialogInterface dialog, int which) {
        safeHelper.requestUnbind(BindType.newTenQQBind);
    }

    private void onWeiboClick() {
        // Same flow again for the third account, using statistic id swb.
        bindType = BindType.newSinaMicroBlogBind;
        if (weiboBound) {
            DialogUtil.showDialogSafely(DialogHelper.createAccountBindDialog(this,
                    String.format(getResources().getString(R.string.unbind_third_account_title),
                            getResources().getString(R.string.weibo_share)),
                    String.format(getResources().getString(R.string.unbind_third_account_content),
                            weiboUserNameTxt.getText(), getResources().getString(R.string.weibo_share)),
                    getResources().getString(R.string.unbind_third_account_confirm),
                    getResources().getString(R.string.cancle), (dialog, which) -> onWeiboUnbindConfirm(dialog, which), null, true));
        } else {
            safeHelper.bind(BindType.newSinaMicroBlogBind);
            sendToBindStatistic("swb");
        }
    }

    private void onWeiboUnbindConfirm(DialogInterface dialog, int which) {
        safeHelper.requestUnbind(BindType.newSinaMicroBlogBind);
    }

    // #########################load and parse bind status
    // data#####################################
    private void loadBindStatus() {
        // Asks the account endpoint for the current bindings. The failure and post-execute
        // callbacks do nothing, so on error the labels keep their layout defaults and all three
        // flags stay false.
        String url = UrlBuilder.buildAccountUrl(AppConfig.CHECK_ACCOUNT_BIND_URL);
        BeanLoadTask<?, ?, CheckAccountBindBean> task = new BeanLoadTask<>(url,
                new BeanLoadListener<CheckAccountBindBean>() {
                    @Override
                    public void postExecut(BeanLoadTask<?, ?, CheckAccountBindBean> task) {
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, CheckAccountBindBean> task) {
                    }

                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, CheckAccountBindBean> t) {
                        onBindStatusLoaded(t);
                    }
                }, CheckAccountBindBean.class, ResponseParsers.createCheckAccountBindParser(),
                257, false);
        // The request runs through the app-wide bean loader, and the parsed result comes back
        // through loadComplete.
        IfengNewsApp.getBeanLoader().startLoading(task);
    }

    private void onBindStatusLoaded(BeanLoadTask<?, ?, CheckAccountBindBean> t) {
        // Only a response code of 200 that carries a data block changes anything.
        CheckAccountBindBean beans = t.getResult();
        if (beans.getCode() == 200) {
            CheckAccountBindBean.DataBean datas = beans.getData();
            if (datas != null) {
                List<CheckAccountBindBean.DataBean.SnsBean> snss = datas.getSns();
                if (snss != null) {
                    // An entry whose name is weixin, qzone or sina and whose nickname is non-empty
                    // sets that row's label and flag. Entries with an empty nickname leave the row
                    // unbound, and other names are skipped.
                    for (CheckAccountBindBean.DataBean.SnsBean sns : snss) {
                        if ("weixin".equals(sns.getName())
                                && !TextUtils.isEmpty(sns.getNickname())) {
                            wechatUserNameTxt.setText(sns.getNickname());
                            wechatBound = true;
                        }
                        if ("qzone".equals(sns.getName()) && !TextUtils.isEmpty(sns.getNickname())) {
                            qqUserNameTxt.setText(sns.getNickname());
                            qqBound = true;
                        }
                        if ("sina".equals(sns.getName()) && !TextUtils.isEmpty(sns.getNickname())) {
                            weiboBound = true;
                            weiboUserNameTxt.setText(sns.getNickname());
                        }
                    }
                }
                // The mobile value is cached even when it is empty and is then shown; an empty
                // value takes showPhoneNum's unbound branch.
                UserAccountPrefs.getInstance().saveString("user_bind_phone_num", datas.getMobile());
                showPhoneNum(datas.getMobile());
            }
        }
    }

    @Override
    public void onBindResult(String snNickName, String bindResult) {
        // Only the exact string bind_success counts as success; any other value is handled as a
        // failure.
        boolean resultBind = bindResult.equals("bind_success");
        // Stays empty if bindType was never set; then no row changes, but the toast and the
        // statistic still go out.
        String channel = "";
        if (bindType == BindType.newWechatBind) {
            // On success the row shows the returned nickname; on failure it shows the unbound text
            // and its flag is cleared, whatever its earlier state.
            wechatUserNameTxt.setText(resultBind ? snNickName : getResources().getString(R.string.account_unbind));
            wechatBound = resultBind;
            channel = "wx";
        }
        if (bindType == BindType.newTenQQBind) {
            qqUserNameTxt.setText(resultBind ? snNickName : getResources().getString(R.string.account_unbind));
            qqBound = resultBind;
            channel = "qq";
        }
        if (bindType == BindType.newSinaMicroBlogBind) {
            weiboUserNameTxt.setText(
                    resultBind ? snNickName : getResources().getString(R.string.account_unbind));
            weiboBound = resultBind;
            channel = "swb";
        }
        if (!resultBind) {
            // OauthAlreadyBinded gets its own message, account_bind_unallow; every other failure
            // gets the generic failure text.
            if (bindResult.equals("OauthAlreadyBinded")) {
                ToastUtil.getInstance(this).showMessage(getString(R.string.account_bind_unallow));
            } else {
                ToastUtil.getInstance(this).showMessage(getString(R.string.account_bind_failed));
            }
        } else {
            ToastUtil.getInstance(this).showMessage(getString(R.string.account_bind_success));
        }
        // Logs a bindstate action with the channel id (wx, qq or swb) and yes or no.
        sendBindStateStatistic(channel, resultBind ? "yes" : "no");
    }

    @Override
    public void onResult(String unbindResult) {
        // Success is again the exact string bind_success. On success the row switches to the
        // unbound text and its flag is cleared; on failure the current label is written back and
        // the flag stays set.
        boolean resultOK = unbindResult.equals("bind_success");
        // Here the channel is the localized account name rather than a statistic id, because it is
        // inserted into the not-allowed toast.
        String channel = "";
        if (bindType == BindType.newWechatBind) {
            channel = getString(R.string.weixin_share);
            wechatUserNameTxt.setText(
                    resultOK ? getResources().getString(R.string.account_unbind) : wechatUserNameTxt.getText().toString());
            wechatBound = !resultOK;
        }
        if (bindType == BindType.newTenQQBind) {
            channel = getString(R.string.qq_share);
            qqBound = !resultOK;
            qqUserNameTxt.setText(resultOK ? getResources().getString(R.string.account_unbind) : qqUserNameTxt.getText().toString());
        }
        if (bindType == BindType.newSinaMicroBlogBind) {
            channel = getString(R.string.weibo_share);
            weiboUserNameTxt.setText(
                    resultOK ? getResources().getString(R.string.account_unbind) : weiboUserNameTxt.getText().toString());
            weiboBound = !resultOK;
        }
        if (resultOK) {
            ToastUtil.getInstance(this).showMessage(getString(R.string.account_unbind_success));
        } else {
            // NotAllowToUnbindOauth produces a toast built from account_unbind_toast with the
            // account name; other failures get the generic unbind-failed text.
            if (unbindResult.equals("NotAllowToUnbindOauth")) {
                ToastUtil.getInstance(this)
                        .showMessage(String.format(getString(R.string.account_unbind_toast), channel));
            } else {
                ToastUtil.getInstance(this).showMessage(getString(R.string.account_unbind_failed));
            }
        }
    }

    @Override
    public void onLoginFailed(String ifengError) {
        // Shows the error text passed in by the helper, unchanged.
        ToastUtil.show(this, ifengError);
    }

    private void sendToBindStatistic(String channelId) {
        // Logged when a bind starts, before its outcome is known.
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.tobind).addId(channelId)
                .builder().runStatistics();
    }

    private void sendBindStateStatistic(String channelId, String result) {
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.bindstate).addId(channelId)
                .addYn(result).builder().runStatistics();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity and then plays the reverse slide, mirroring the forward slide used
        // when the change-phone screen opens.
        this.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean isSwipeDismissEnabled() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This is only an instrumentation hook; key handling itself is left to the base class.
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
        // The state monitor is told before the base start runs, and onStop reports activityStopped
        // before the base stop.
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

/*
 * Binds a phone number to the account: the user enters a number, requests an SMS code through the
 * presenter, then submits the code for binding. Text watchers keep the clear icon, the SMS button
 * and the submit button in step with the input, and the presenter calls back through the
 * PhoneBindView methods to show errors, start the resend countdown or close the screen. A Handler
 * drives a 60-second countdown on the SMS button. When third-party login extras are present,
 * submitting passes the stored credential along, and leaving hands that credential back to the
 * caller with result 302. NBS instrumentation calls bracket the lifecycle and input callbacks.
 */
package com.tortemex.news2.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.usercenter.UserLogin;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.BaseLoginPresenter;
import unnamed.PhoneBindPresenter;
import unnamed.PhoneBindView;
import unnamed.SoftKeyUtil;
import unnamed.UserCreditManager;
import unnamed.ToastUtil;

/**
 * 绑定手机号
 */
@NBSInstrumented
public class BindActivity extends BaseFragmentActivity implements View.OnClickListener, PhoneBindView {

    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private ImageView clearPhoneButton;
    private TextView smsCodeButton;
    private TextView phoneErrorView;
    private TextView passwordErrorView;
    private TextView loginButton;

    private View phoneLine;
    private View smsCodeLine;

    /**
     * Seconds left before the SMS code can be requested again; -1 means no countdown has run yet,
     * and 0 or less means the button may be re-enabled.
     */
    private int countdownSeconds = -1;

    private BaseLoginPresenter presenter;
    private Handler handler = new Handler();
    /**
     * Tick interval in milliseconds for CountdownRunnable.
     */
    private int countdownDelay = 1000;

    /**
     * Third-party mode; it is only kept true when a login type extra is present, and submit and
     * back additionally require a non-empty credential.
     */
    private boolean thirdPartyLogin;
    private UserLogin.LoginType thirdPartyLoginType;
    private String thirdPartyCredential;

    /**
     * Makes the bind_2 page statistic report only on the first countdown, not on resends.
     */
    private boolean firstCountdown = true;

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent() calls see the newest extras rather than
        // the ones from the first launch.
        this.setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        // Reports the bind_1 page on entry; onResetRequested reports bind_2 once the first code
        // has been sent.
        reportPageStatistic(StatisticUtil.SpecialPageId.bind_1.toString());
        presenter = new PhoneBindPresenter(this, this);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void reportPageStatistic(String id) {
        // Reuses the inherited builtPageBean, only swapping its id, so each report carries the
        // same bean with a new page id.
        builtPageBean.setId(id);
        PageStatistic.newPageStatistic()
                .addPageStatisticBean(builtPageBean)
                .start();
    }

    private void initViews() {
        View backBtn = findViewById(com.calrebex.news.R.id.back);
        phoneEdit = findViewById(R.id.edt_login_nopasswd_phone);
        clearPhoneButton = findViewById(R.id.img_login_clear_phone);
        smsCodeButton = findViewById(R.id.tv_login_nopasswd_getSmscode);
        smsCodeEdit = findViewById(R.id.edit_login_nopasswd_smscode);
        phoneErrorView = findViewById(R.id.account_hint_error);
        passwordErrorView = findViewById(R.id.account_hint_error_passwd);
        loginButton = findViewById(R.id.btn_account_phone_num_login);
        phoneLine = findViewById(R.id.phone_line);
        smsCodeLine = findViewById(R.id.smdcode_line);
        backBtn.setOnClickListener(this);
        smsCodeButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateClearIcon(clearPhoneButton, phoneEdit.getText().toString());
                } else {
                    clearPhoneButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon(clearPhoneButton, s.toString());
                // The SMS button is disabled for any length but 11 and re-enabled at 11 only when
                // no countdown is running, so typing during a countdown cannot unlock it early.
                if (s.toString().length() != 11) {
                    smsCodeButton.setEnabled(false);
                } else if (countdownSeconds <= 0) {
                    smsCodeButton.setEnabled(true);
                }
                hideErrorHint(phoneErrorView, phoneLine);
                loginButton.setEnabled(canSubmit());
            }
        });
        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hideErrorHint(passwordErrorView, smsCodeLine);
                loginButton.setEnabled(canSubmit());
            }
        });
        // Opens the soft keyboard on the phone field 300 ms after setup.
        phoneEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyUtil.toggleSoftInput(BindActivity.this, phoneEdit, true);
            }
        }, 300);
    }

    private void updateClearIcon(ImageView image, String data) {
        if (TextUtils.isEmpty(data)) {
            image.setVisibility(View.INVISIBLE);
        } else {
            image.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        getIntent();
        // Reads the extras written by start(); a missing login type forces third-party mode off,
        // even if the boolean extra was true.
        thirdPartyLogin = getExtraOrDefault("bind_new_third_login", false);
        thirdPartyLoginType = (UserLogin.LoginType) getExtra("bind_new_third_party_name");
        thirdPartyCredential = getExtraOrDefault("bind_new_third_party_credential", "");
        if (null == thirdPartyLoginType) {
            thirdPartyLogin = false;
        }
    }

    @Override
    public void showErrorMessage(String message) {
        showErrorHint(message, phoneErrorView, phoneLine);
    }

    @Override
    public void showCountdown(String phone, int ttl) {
        hideErrorHint(phoneErrorView, phoneLine);
        clearPhoneButton.setVisibility(View.GONE);
        SoftKeyUtil.toggleSoftInput(activity, smsCodeEdit, true);
        onResetRequested();
    }

    @Override
    public void showSmsError(String message) {
        if (!TextUtils.isEmpty(message)) {
            showErrorHint(message, phoneErrorView, phoneLine);
        }
    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        // A success toast is shown only when enable is false; in both cases the screen closes with
        // result 301 after reporting view time.
        if (!enable) {
            ToastUtil.getInstance(this).showMessage(getResources().getString(R.string.ifeng_binding_success));
        }
        setResult(301);
        UserCreditManager.sendViewTime(this, 11, "");
        finish();
    }

    @Override
    public void showError(String errorMessage) {
        showErrorHint(errorMessage, passwordErrorView, smsCodeLine);
    }

    /**
     * Marks a field as invalid: it shows the message, shakes it and tints the field's underline
     * red. hideErrorHint reverses the text and line changes.
     */
    private void showErrorHint(String message, TextView errorTextView, View line) {
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(message);
        shakeView(errorTextView);
        line.setBackgroundColor(getResources().getColor(R.color.day_80F54343_night_D33939));
    }

    private void hideErrorHint(TextView errorTextView, View line) {
        errorTextView.setVisibility(View.INVISIBLE);
        line.setBackgroundColor(getResources().getColor(R.color.day_EEEEEE_night_313133));
    }

    /**
     * Starts the countdown unless one is already running. The runnable is posted before
     * countdownSeconds is set to 60, but it only runs after the delay on the handler's thread, so
     * it always sees 60. Trace: first tick 60→59 shows the 59-second label, and so on down to 1;
     * the tick that reaches 0 shows the resend text and enables the button, about 60 seconds after
     * the start.
     */
    private void onResetRequested() {
        if (countdownSeconds > 0) {
            return;
        }
        if (firstCountdown) {
            reportPageStatistic(StatisticUtil.SpecialPageId.bind_2.toString());
            firstCountdown = false;
        }
        CountdownRunnable countdownRunnable = new CountdownRunnable();
        handler.postDelayed(countdownRunnable, countdownDelay);
        countdownSeconds = 60;
    }

    @Override
    public void setSmsButtonEnabled(boolean enable) {
        smsCodeButton.setEnabled(enable);
    }

    public void bindPhone(String password) {
        // With a third-party credential, the login type is set on the presenter before it receives
        // the code and credential; otherwise only the code is passed. The bind click statistic is
        // sent in both cases.
        if (thirdPartyLogin && !TextUtils.isEmpty(thirdPartyCredential)) {
            presenter.setLoginType(thirdPartyLoginType);
            presenter.onPasswordError(password, thirdPartyCredential);
        } else {
            presenter.onSmsCodeSent(password);
        }
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.btnbind)
                .addId(StatisticUtil.SpecialPageId.bind_1.toString())
                .builder()
                .runStatistics();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case com.calrebex.news.R.id.back:
                ActionStatistic.newActionStatistic()
                        .addType(StatisticUtil.StatisticRecordAction.exitbdp)
                        .addId(StatisticUtil.SpecialPageId.bind_1.toString())
                        .builder()
                        .runStatistics();
                // In third-party mode the back button returns the credential with result 302
                // instead of finishing plainly.
                if (!handleThirdPartyBack()) {
                    finish();
                }
                break;
            case R.id.img_account_smscode_clear:
                smsCodeEdit.setText("");
                break;
            case R.id.img_login_clear_phone:
                phoneEdit.setText(""); // 清空手机号;
                break;
            case R.id.tv_login_nopasswd_getSmscode:
                // Disabled at once so repeated taps cannot request several codes before the
                // presenter answers through setSmsButtonEnabled or showCountdown.
                smsCodeButton.setEnabled(false);
                String phone = phoneEdit.getText().toString().trim();
                presenter.onCaptchaCheck(phone, true, true);
                ActionStatistic.newActionStatistic()
                        .addType(StatisticUtil.StatisticRecordAction.btnchk)
                        .addId(StatisticUtil.SpecialPageId.bind_1.toString())
                        .builder()
                        .runStatistics();
                break;
            case R.id.btn_account_phone_num_login:
                // Submission runs only after the number passes validation. The code field is not
                // checked here, but canSubmit keeps the button disabled while it is empty.
                if (validatePhone(phoneEdit.getText().toString())) {
                    bindPhone(smsCodeEdit.getText().toString());
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 验证手机号
     */
    private boolean validatePhone(String phone) {
        // An empty number and a number that fails the Chinese mobile format check each get their
        // own message. On success only the error text is hidden; the underline color is left as it
        // was.
        if (TextUtils.isEmpty(phone)) {
            showErrorHint("手机号不能为空", phoneErrorView, phoneLine);
            return false;
        } else if (!StringUtil.isValuedChineseCellPhoneNumber(phone)) {
            showErrorHint("请输入有效手机号", phoneErrorView, phoneLine);
            return false;
        } else {
            phoneErrorView.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path, including back and the result-returning paths, goes through here, so
        // the slide-out animation always applies.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        // Drops any pending countdown tick so CountdownRunnable cannot update the button after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each run decrements the shared countdownSeconds. While time remains, it keeps the button
     * disabled, shows the remaining seconds and reposts itself one interval later; at zero it
     * stops reposting and restores the resend label.
     */
    public class CountdownRunnable implements Runnable {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                smsCodeButton.setText(R.string.ifeng_resend);
                smsCodeButton.setEnabled(true);
            } else {
                smsCodeButton.setEnabled(false);
                smsCodeButton.setText(String.format(getString(R.string.ifeng_resend_with_second), countdownSeconds));
                handler.postDelayed(this, countdownDelay);
            }
        }
    }

    public static void start(@NonNull Context context, UserDeviceInfo userDeviceInfo) {
        // Plain launch: with a null type, no third-party extras are written.
        start(context, userDeviceInfo, false, null, "");
    }

    public static void start(@NonNull Context context, UserDeviceInfo userDeviceInfo, boolean isThirdPartyLogin, UserLogin.LoginType type, String credential) {
        Intent intent = new Intent(context, BindActivity.class);
        intent.putExtra("device_info", userDeviceInfo);
        // Third-party extras are added only together with a non-null type, matching the check in
        // initPageStatistic.
        if (null != type) {
            intent.putExtra("bind_new_third_login", isThirdPartyLogin);
            intent.putExtra("bind_new_third_party_name", type);
            intent.putExtra("bind_new_third_party_credential", credential);
        }
        // From an Activity the screen starts with request code 300, so the caller can receive
        // result 301 after binding or 302 with the credential after backing out; other contexts
        // start it without a result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 300);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (!handleThirdPartyBack()) {
            super.onBackPressed();
        }
    }

    private boolean handleThirdPartyBack() {
        // The isFinishing check keeps a second back event from setting the result and finishing
        // again while the activity is already closing.
        if (thirdPartyLogin && !TextUtils.isEmpty(thirdPartyCredential) && null != thirdPartyLoginType && !isFinishing()) {
            Intent intent = new Intent();
            intent.putExtra("bind_new_third_party_name", thirdPartyLoginType);
            intent.putExtra("bind_new_third_party_credential", thirdPartyCredential);
            setResult(302, intent);
            finish();
            return true;
        }
        return false;
    }

    private boolean canSubmit() {
        boolean canSubmit = false;
        // Views may be unbound if this runs before initViews. Submission needs both the trimmed
        // phone and the trimmed code to be non-empty, for example "138..." and "1234";
        // whitespace-only input counts as empty.
        if (null != phoneEdit && null != smsCodeEdit) {
            String phone = phoneEdit.getText().toString().trim();
            String smsCode = smsCodeEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smsCode)) {
                canSubmit = true;
            }
        }
        return canSubmit;
    }

    public void shakeView(TextView errorTextView) {
        // Moves the view horizontally between -10 and +10 pixels. With four reverse repeats there
        // are five 50 ms passes, so the shake ends after about 250 ms.
        Animation shakeAnim = new TranslateAnimation(-10, 10, 0, 0);
        shakeAnim.setDuration(50);
        shakeAnim.setRepeatCount(4);
        shakeAnim.setRepeatMode(Animation.REVERSE);
        shakeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        errorTextView.startAnimation(shakeAnim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

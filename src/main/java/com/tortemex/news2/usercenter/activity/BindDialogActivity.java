/*
 * Shows a bottom-anchored dialog where the user first types a phone number and then an SMS code,
 * either to bind that phone or, when opened from a comment, to verify it. Taps are passed to the
 * presenter, which reports back through the PhoneBindView callbacks implemented here. Whether
 * countDownLayout is visible is the shared state that tells the text watcher, the click handler
 * and setSmsButtonEnabled which step is active. CountDownTask, posted on the handler, makes that
 * layout visible and ticks the resend timer. A successful bind returns result 301, and closing
 * with pending third-party login data returns 302 with that data.
 */
package com.tortemex.news2.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.CommentSlidingLayout;
import com.tortemex.news2.usercenter.UserLogin;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ClearEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.BaseLoginPresenter;
import unnamed.PhoneBindPresenter;
import unnamed.PhoneBindView;
import unnamed.ThemeUtil;
import unnamed.LinkRouter;
import unnamed.UserInfoUtil;
import unnamed.UserCreditManager;
import unnamed.ToastUtil;

/**
 * Each window lifecycle and click method brackets its work with the instrumentation agent's begin
 * and end calls, so those calls must stay in place around any added logic.
 */
@NBSInstrumented
public class BindDialogActivity extends BaseFragmentActivity implements View.OnClickListener, PhoneBindView {

    /**
     * Used as the page id for the page statistic and as the id of every action statistic this
     * dialog records.
     */
    private static final String pageType = StatisticUtil.StatisticPageType.binding.toString();

    private ClearEditText inputEdit;
    private TextView okButton;
    private TextView titleView;
    private TextView tipView;
    private TextView countDownView;
    private CommentSlidingLayout slidingLayout;
    private BaseLoginPresenter presenter;
    private UserDeviceInfo deviceInfo;
    private boolean fromComment = false;
    /**
     * Required code length for the SMS step. The presenter can overwrite it through showCountdown,
     * and it is clamped to 1..6, falling back to 4.
     */
    private int codeLength = 4;
    //验证倒计时
    private int countDownRemaining = -1;
    private int countDownInterval = 1000;
    /**
     * Created on the thread that builds the activity, so CountDownTask runs there and can update
     * views directly.
     */
    private Handler handler = new Handler();
    private LinearLayout topListLayout;
    private LottieAnimationView lottieView;
    private View inputLine;
    private RelativeLayout countDownLayout;
    /**
     * Together with thirdPartyLoginType and bindNewThirdLogin, this is only used when a new
     * third-party login must be handed back to the caller on close.
     */
    private String thirdPartyCredential;
    private UserLogin.LoginType thirdPartyLoginType;
    private boolean bindNewThirdLogin;

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the newest extras.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The layout params are set on every resume rather than once, which keeps the window
        // pinned to the bottom at full width and content height.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.windowAnimations = R.style.CommentDialogAnimation;
        // The backdrop is dimmed a little more in night mode (0.4 against 0.3).
        attributes.dimAmount = ThemeUtil.isNightMode() ? 0.4f : 0.3f;
        // This is an assignment, not an OR, so any flags already on the window are replaced by
        // these two.
        attributes.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(attributes);
        // Keeps the soft keyboard open so the input field can be typed into straight away.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        screenMode = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_dialog);
        presenter = new PhoneBindPresenter(this, this);
        // Passes fromComment as it stands at this moment, which is false unless initPageStatistic
        // has already read the extras.
        presenter.setSending(fromComment);
        initViews();
        // Runs after initViews and starts the page statistic with this dialog's page id and the
        // "other" type.
        onResetRequested();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    void onResetRequested() {
        builtPageBean.setId(pageType);
        builtPageBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        deviceInfo = (UserDeviceInfo) getExtra("device_info");
        // Both flags default to false when the extra is missing.
        bindNewThirdLogin = (boolean) getExtraOrDefault("bind_new_third_login", false);
        thirdPartyLoginType = (UserLogin.LoginType) getExtra("bind_new_third_party_name");
        fromComment = (boolean) getExtraOrDefault("from_comment", false);
        thirdPartyCredential = getExtraOrDefault("bind_new_third_party_credential", "");
        // The third-party path needs a login type, so without one it is turned off even if the
        // caller set the flag.
        if (thirdPartyLoginType == null) {
            bindNewThirdLogin = false;
        }
        // Falls back to device info read locally when the caller passed none.
        if (deviceInfo == null) {
            deviceInfo = UserInfoUtil.getDeviceInfo(this);
        }
    }

    private void initViews() {
        slidingLayout = (CommentSlidingLayout) findViewById(R.id.bind_dialog_rootview_rl);
        topListLayout = (LinearLayout) findViewById(R.id.login_lottie_top_list_lin);
        lottieView = (LottieAnimationView) findViewById(R.id.login_lottie_top_list);
        // Progress 1 shows the animation's last frame as a still image.
        lottieView.setProgress(1);
        topListLayout.setOnClickListener(this);
        slidingLayout.bindScrollViews(null, lottieView);
        slidingLayout.setCommentSlidingListener(new CommentSlidingLayout.CommentSlidingListener() {

            @Override
            public void onSlideClose() {
                recordAction(StatisticUtil.StatisticRecordAction.close_popup);
                // A swipe-close first tries to return third-party login data. Only if that does
                // not apply does it finish plainly.
                if (!finishWithThirdPartyResult()) {
                    finish();
                }
            }
        });
        // 输入框
        inputEdit = (ClearEditText) findViewById(R.id.login_dialog_input);
        // 确认按钮
        okButton = (TextView) findViewById(R.id.bind_dialog_ok);
        titleView = (TextView) findViewById(R.id.bind_dialog_title);
        // The title and the button choose the same string for the same fromComment value; the
        // button simply writes the condition negated.
        titleView.setText(fromComment ? R.string.txt_verification_phone_dialog_ok : R.string.txt_bind_phone_dialog_ok);
        okButton.setText(!fromComment ? R.string.txt_bind_phone_dialog_ok : R.string.txt_verification_phone_dialog_ok);
        //提示
        tipView = (TextView) findViewById(R.id.login_dialog_tip);
        //倒计时布局
        countDownLayout = (RelativeLayout) findViewById(R.id.login_dialog_count_down_layout);
        //倒计时
        countDownView = (TextView) findViewById(R.id.login_dialog_count_down_tv);
        inputLine = findViewById(R.id.login_dialog_input_line);
        // This limit fits the phone step. Once the code step starts, limitInputLength replaces it
        // with 6.
        inputEdit.setMaxLength(13);
        okButton.setOnClickListener(this);
        countDownView.setOnClickListener(this);

        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the error tip shown by showError.
                tipView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(s)) {
                    tipView.setVisibility(View.GONE);
                    okButton.setEnabled(false);
                    inputLine.setBackgroundColor(getResources().getColor(R.color.day_EEEEEE_night_313133));
                } else {
                    int myLength = s.length();
                    // The threshold depends on the step. In the phone step 11 characters are
                    // needed, so "1380013800" (10) keeps the button off and one more digit turns
                    // it on. In the code step with codeLength 6, five characters keep it off.
                    if (myLength >= resolveCodeLength(countDownLayout.getVisibility() == View.GONE)) {
                        okButton.setEnabled(true);
                    } else {
                        tipView.setVisibility(View.GONE);
                        okButton.setEnabled(false);
                        inputLine.setBackgroundColor(getResources().getColor(R.color.day_EEEEEE_night_313133));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        tipView.setVisibility(View.GONE);
        switch (v.getId()) {
            // Disable at once so repeat taps can't send twice; showError or setSmsButtonEnabled turns
            // it back on. A GONE countdown layout means the phone-number step, VISIBLE means the
            // code step.
            case R.id.bind_dialog_ok:
                okButton.setEnabled(false);
                String code = inputEdit.getText().toString();
                if (countDownLayout.getVisibility() == View.GONE) {
                    presenter.onCaptchaCheck(code, true, true);
                    recordAction(StatisticUtil.StatisticRecordAction.get_code);
                } else {
                    if (bindNewThirdLogin && !TextUtils.isEmpty(thirdPartyCredential)) {
                        presenter.setLoginType(thirdPartyLoginType);
                        presenter.onPasswordError(code, thirdPartyCredential);
                    } else {
                        presenter.onSmsCodeSent(code);
                    }
                }
                break;
            // Resend tap. It disables itself until the presenter calls setSmsButtonEnabled, which
            // reaches this view only in the code step.
            case R.id.login_dialog_count_down_tv:
                ((TextView) v).setEnabled(false);
                presenter.onCaptchaCheck(null, false, false);
                recordAction(StatisticUtil.StatisticRecordAction.get_code);
                break;

            case R.id.login_lottie_top_list_lin:
                finish();
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void showErrorMessage(String phone) {
        showError(phone, tipView, inputLine);
    }

    @Override
    public void showCountdown(String s, int codeLength) {
        // Out-of-range lengths fall back to 4; for example 8 becomes 4, while 6 is kept.
        if (codeLength <= 0 || codeLength > 6) {
            codeLength = 4;
        }
        this.codeLength = codeLength;
        okButton.setText(fromComment ? R.string.ifeng_verfication : R.string.ifeng_bind);
        inputEdit.setHint(R.string.ifeng_please_input_sms_code);
        // If a countdown is still running, startCountDown ignores the call, so only the texts and
        // the stored length change.
        startCountDown();
        recordAction(StatisticUtil.StatisticRecordAction.success_code);
    }

    @Override
    public void showSmsError(String s) {
        showError(s, tipView, inputLine);
    }

    /**
     * 显示tip
     */
    private void showError(String error, TextView tipView, View line) {
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(error);
        shakeView(tipView);
        line.setBackgroundColor(getResources().getColor(R.color.day_80F54343_night_D33939));
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Guards against starting a second timer chain while one is ticking. At 0 or -1 a new
        // countdown may start, which is how resend works.
        if (countDownRemaining > 0) {
            return;
        }
        // Clears the phone number so the same field can take the code.
        inputEdit.setText("");
        CountDownTask countDown = new CountDownTask();
        // The layout only turns visible when the first tick runs one second later. Until then the
        // watcher still treats the field as the phone step.
        handler.postDelayed(countDown, countDownInterval);
        // Ticks go 59, 58 and so on, one per second, and reach 0 after 60 seconds, when resend
        // becomes available.
        countDownRemaining = 60;
    }

    private void limitInputLength() {
        // setFilters replaces the whole filter array, so any length limit set earlier on this
        // field is dropped.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    @Override
    public void setSubmitEnabled(boolean isBindPhone) {
        // The toast only appears when the flag is false; in either case the dialog closes with
        // result 301.
        if (!isBindPhone) {
            String message = getResources().getString(R.string.ifeng_binding_success);
            ToastUtil.getInstance(this).showToast(message);
        }
        setResult(301);
        UserCreditManager.sendViewTime(this, 11, "");
        finish();
    }

    @Override
    public void showError(String error) {
        // Turns the submit button back on after onClick disabled it, so the user can correct the
        // input and retry.
        okButton.setEnabled(true);
        showError(error, tipView, inputLine);
    }

    @Override
    public void setSmsButtonEnabled(boolean isCountDownClicked) {
        // In the phone step the presenter's flag drives the submit button. In the code step it
        // drives the resend text.
        if (countDownLayout.getVisibility() == View.GONE) {
            okButton.setEnabled(isCountDownClicked);
        } else {
            countDownView.setEnabled(isCountDownClicked);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        // Drops any pending CountDownTask so it cannot touch views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public class CountDownTask implements Runnable {

        @Override
        public void run() {
            // Setting the layout visible on every tick is harmless. The first tick is what moves
            // the dialog into the code step.
            countDownLayout.setVisibility(View.VISIBLE);
            limitInputLength();
            countDownRemaining--;
            countDownView.getPaint();
            // At zero the task does not repost itself, which ends the chain.
            if (countDownRemaining <= 0) {
                countDownView.setText(R.string.ifeng_resend);
                countDownView.setEnabled(true);
            } else {
                countDownView.setEnabled(false);
                countDownView.setText(String.format(getString(R.string.ifeng_resend_with_second), countDownRemaining));
                handler.postDelayed(this, countDownInterval);
            }
        }
    }

    public static void startBindDialog(@NonNull Context context, UserDeviceInfo deviceInfo, String ref) {
        Extension extension = new Extension();
        extension.setType("bind_dialog");
        extension.getPageStatisticBean().setRef(ref);
        Bundle bundle = new Bundle();
        bundle.putSerializable("device_info", deviceInfo);
        // Marks the comment-verification flow, which changes the title, button texts and presenter
        // mode.
        bundle.putBoolean("from_comment", true);
        // Callers that are activities go through startExtension with the extra arguments,
        // including 300. Other contexts are opened in a channel with only the bundle.
        if (context instanceof Activity) {
            LinkRouter.startExtension(context, extension, 1, null, 300, bundle, -1, null);
        } else {
            LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, null, bundle);
        }
    }

    public static void startThirdPartyBindDialog(@NonNull final Context context, final UserDeviceInfo deviceInfo, String ref,
                                                 boolean bindNewThirdLogin, final UserLogin.LoginType loginType, String credential) {
        Extension extension = new Extension();
        extension.setType("bind_dialog");
        extension.getPageStatisticBean().setRef(ref);
        Bundle bundle = new Bundle();
        // Always opens in bind mode rather than comment verification.
        bundle.putBoolean("from_comment", false);
        bundle.putSerializable("device_info", deviceInfo);
        // The third-party extras are only added with a login type. Without one, initPageStatistic
        // leaves bindNewThirdLogin false.
        if (loginType != null) {
            bundle.putBoolean("bind_new_third_login", bindNewThirdLogin);
            bundle.putSerializable("bind_new_third_party_name", loginType);
            bundle.putString("bind_new_third_party_credential", credential);
        }
        if (context instanceof Activity) {
            LinkRouter.startExtension(context, extension, 1, null, 300, bundle, -1, null);
        } else {
            LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, null, bundle);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // close_popup is recorded for any outside touch, but this code only consumes the event
            // when third-party data is returned. Otherwise it goes to the superclass.
            if (isTouchOutside(this, event)) {
                recordAction(StatisticUtil.StatisticRecordAction.close_popup);
                if (finishWithThirdPartyResult()) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isTouchOutside(Activity activity, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        View decorView = activity.getWindow().getDecorView();

        // Event coordinates are relative to the window, so anything beyond the decor view plus the
        // slop counts as outside. With slop 16 and width 1080, x = 1090 is inside and x = 1100 is
        // outside.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    private void recordAction(StatisticUtil.StatisticRecordAction action) {
        ActionStatistic.newActionStatistic().addType(action).addId(pageType).start();
    }

    @Override
    public void onBackPressed() {
        // Returns third-party data if pending, otherwise does the normal back handling.
        // close_popup is recorded in both cases.
        if (!finishWithThirdPartyResult()) {
            super.onBackPressed();
        }
        recordAction(StatisticUtil.StatisticRecordAction.close_popup);
    }

    /**
     * true means the phone step, which needs 11 digits; false means the code step, which uses the
     * clamped codeLength.
     */
    private int resolveCodeLength(boolean phoneBind) {
        if (phoneBind) {
            return 11;
        } else {
            clampCodeLength();
            return codeLength;
        }
    }

    private void clampCodeLength() {
        if (codeLength <= 0 || codeLength > 6) {
            codeLength = 4;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit transition so the window animation from onResume is the only one that
        // plays.
        overridePendingTransition(0, 0);
    }

    /**
     * 当输入错误时布局抖动
     */
    public void shakeView(TextView view) {
        // Moves from -10 to +10 pixels horizontally. Four reversing repeats give five 50 ms
        // passes, about 250 ms of shaking.
        Animation shakeAnimation = new TranslateAnimation(-10.0f, 10.0f, 0.0f, 0.0f);
        shakeAnimation.setDuration(50L);
        shakeAnimation.setRepeatCount(4);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        shakeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(shakeAnimation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 用于有新版第三方账号登录的情况，关闭时将第三方登录信息返回到上个页面<br>并结束本页面
     */
    private boolean finishWithThirdPartyResult() {
        // The isFinishing check stops a second close path, such as back right after a swipe, from
        // setting the result and finishing again.
        if (bindNewThirdLogin && !TextUtils.isEmpty(thirdPartyCredential) && thirdPartyLoginType != null && !isFinishing()) {
            Intent intent = new Intent();
            intent.putExtra("bind_new_third_party_name", thirdPartyLoginType);
            intent.putExtra("bind_new_third_party_credential", thirdPartyCredential);
            // Result 302 carries the login type and credential under the same keys the launcher
            // used to pass them in.
            setResult(302, intent);
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onRestart() {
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

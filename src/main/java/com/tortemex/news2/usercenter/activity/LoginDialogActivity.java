/*
 * Runs a login sheet pinned to the bottom of the screen that offers three ways in: an SMS code
 * sent to a typed phone number, third-party accounts, and a one-key login that shows a number
 * supplied by OneKeyLoginHelper. The same views are rearranged between two modes: refreshLoginView
 * lays out SMS mode and showPhoneLogin lays out one-key mode, with the flags isSmsMode and
 * isOtherLogin always set as opposites. One-key results arrive from helper callbacks and OkHttp
 * worker threads, and are handed to a main-looper Handler by message code so that view work
 * happens on the UI thread. SMS and third-party logins go through the presenter, which answers
 * through the LoginPageView methods. Each success path sets result 101 and finishes. initViews
 * picks its starting mode from isSmsMode, which initPageStatistic fills from intent extras, so the
 * extras only take effect if that method has run before initViews.
 */
package com.tortemex.news2.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.LinkedMeBean;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.comment.new_comment.CommentSlidingLayout;
import com.tortemex.news2.usercenter.UserLogin;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ClearEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.BaseLoginPresenter;
import unnamed.ClickThrottle;
import unnamed.DensityUtil;
import unnamed.GsonHelper;
import unnamed.HttpClientHolder;
import unnamed.KeyValuePair;
import unnamed.LoginPageView;
import unnamed.LoginPresenter;
import unnamed.NetworkUtil;
import unnamed.OneKeyLoginHelper;
import unnamed.PrivacyDialogUtil;
import unnamed.SpannableUtil;
import unnamed.ThemeUtil;
import unnamed.ToastUtil;
import unnamed.UserAccountPrefs;
import unnamed.UserCreditManager;
import unnamed.UserInfoUtil;

/**
 * Acts as the view for a LoginPresenter: the presenter is given this activity in onCreate and
 * calls back showCountdown, showError, onLoginSuccess, onPhoneNotBound and the other LoginPageView
 * methods. View clicks for every button are routed to the single onClick below.
 */
@NBSInstrumented
public class LoginDialogActivity extends BaseFragmentActivity implements View.OnClickListener, LoginPageView {

    /**
     * One field serves two phases: it takes the phone number while countDownLayout is GONE, and
     * the SMS code once a code has been requested and the countdown is shown.
     */
    private ClearEditText inputEdit;
    private TextView okButton;
    /**
     * Agreement box for SMS mode; it gates the three third-party icons and the final SMS login.
     * agreeCheckBox gates the one-key login instead.
     */
    private CheckBox protocolCheckBox;
    private TextView countDownText;
    private TextView tipText;
    /**
     * Its visibility doubles as the phase flag read throughout: GONE means no code has been
     * requested yet, while VISIBLE means code entry. getSmsCodeMinLength and setSmsButtonEnabled
     * both branch on it.
     */
    private RelativeLayout countDownLayout;
    private RelativeLayout nopwdProtocolLayout;
    private TextView protocolTextView;
    private LinearLayout threePartyLayout;
    private RelativeLayout linkedMeProtocolLayout;
    private TextView phoneText;
    private TextView operatorText;
    private TextView protocolText;
    private CommentSlidingLayout slidingLayout;
    private ImageView loadingView;
    private TextView otherLoginText;
    private CheckBox agreeCheckBox;
    /**
     * Set in showPhoneLogin from the current operator; it is the label that the first protocol
     * span is matched against.
     */
    private String carrierProtocolName;


    /**
     * Always a LoginPresenter in the shown code, which is why reportOneQuickPage can cast it.
     */
    private BaseLoginPresenter presenter;
    private LinearLayout topListLayout;
    private LottieAnimationView topListAnimation;
    /**
     * -1 means no code has ever been requested. startCountDown sets it to 60 and CountDownTask
     * counts it down. Because refreshLoginView shows the countdown layout whenever this is 0 or
     * more, switching back to SMS mode after a request keeps the code-entry phase.
     */
    private int countDown = -1;
    private boolean fromCollect = false;
    /**
     * Expected code length reported by the presenter through showCountdown; resetSmsCodeLength
     * forces it back to 4 when it falls outside 1 to 6.
     */
    private int smsCodeLength = 4;
    private String pageType = StatisticUtil.StatisticPageType.login_dl.toString();

    private boolean fromComment = false;
    /**
     * Stays null when privacy has not been agreed or the verify switch is off, and is cleared
     * again in releaseLinkedMe.
     */
    private OneKeyLoginHelper linkedMeHelper;
    /**
     * Filled from the from_comment_linkme_phone extra or by showPhoneLogin; message 111 reuses it
     * when the user toggles back to one-key mode.
     */
    private String phoneNumber;
    private boolean isOtherLogin;
    private boolean isSmsMode = true;
    /**
     * Operator code; it selects the protocol text, name and URL shown in one-key mode. It comes
     * from toOperatorCode or the from_comment_linkme_operator extra.
     */
    private String operator;
    private View inputLine;
    /**
     * When true, onResume returns before reshaping the window, and onPause clears it instead of
     * hiding the sliding layout.
     */
    private boolean resumeSkipped;

    /**
     * Bound to the main looper, so sendMessage from any thread queues work for the UI thread. The
     * codes are: 110 shows the fetched number, 113 checks an auth token, 115 hides the spinner,
     * 111 re-shows the stored number, 114 starts quickLogin, and 112 returns to SMS mode.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 110:
                    KeyValuePair keyValuePair = (KeyValuePair) msg.obj;
                    // The operator has to be set before showPhoneLogin, because that method reads
                    // it to build the protocol texts and spans.
                    operator = OneKeyLoginHelper.toOperatorCode(keyValuePair.getValue());
                    showPhoneLogin(keyValuePair.getKey());
                    break;
                case 113:
                    KeyValuePair keyValuePair1 = (KeyValuePair) msg.obj;
                    operator = OneKeyLoginHelper.toOperatorCode(keyValuePair1.getValue());
                    // Runs on the main thread but only enqueues an HTTP call, so the UI thread is
                    // not blocked.
                    queryLinkedMeInfo(keyValuePair1.getKey());
                    break;
                case 115:
                    hideLoadingAnimation();
                    break;
                case 111:
                    showPhoneLogin(phoneNumber);
                    break;
                case 114:
                    quickLogin((LinkedMeBean) msg.obj);
                    break;
                case 112:
                    refreshLoginView(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Marks the presenter's referring page as the one-key page so that later presenter statistics
     * carry it; the null check covers any call made before onCreate creates the presenter.
     */
    private void reportOneQuickPage() {
        if (presenter != null) {
            ((LoginPresenter) presenter).setRefPage(StatisticUtil.StatisticPageType.onequick_dl.toString());
        }
    }

    /**
     * Lays out SMS mode. It is called with false from initViews, which keeps the switch link
     * hidden, and with true from message 112, which shows the link under the button at 203dp.
     */
    private void refreshLoginView(boolean isButtonClick) {
        isOtherLogin = false;
        isSmsMode = true;
        reportPageStatistic();
        nopwdProtocolLayout.setVisibility(View.VISIBLE);
        inputEdit.setVisibility(View.VISIBLE);
        // A previously started countdown (0 or more) keeps the code-entry phase visible, so a code
        // already sent can still be typed in.
        countDownLayout.setVisibility(countDown >= 0 ? View.VISIBLE : View.GONE);
        inputLine.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the third-party row's space in the layout while hiding it, unlike the
        // GONE used in one-key mode.
        if (IfengNewsApp.getInstance().isNewsExt()) {
            threePartyLayout.setVisibility(View.INVISIBLE);
        } else {
            threePartyLayout.setVisibility(View.VISIBLE);
        }
        operatorText.setVisibility(View.GONE);
        linkedMeProtocolLayout.setVisibility(View.GONE);
        phoneText.setVisibility(View.GONE);
        hideLoadingAnimation();
        okButton.setText(R.string.login);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) okButton.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dp2px(139);
        okButton.setLayoutParams(layoutParams);
        okButton.setBackgroundResource(ThemeUtil.isNightMode() ? R.drawable.linkedme_login_night_selector : R.drawable.linkedme_login_selector);
        okButton.setTextColor(ThemeUtil.isNightMode() ? getResources().getColorStateList(R.color.linkedme_login_dialog_text_night_selector) : getResources().getColorStateList(R.color.white));
        okButton.setSelected(false);
        okButton.setEnabled(true);

        // Recomputes the button highlight for the text already in the field. Before any request
        // the threshold is 11 characters, so a 10-character entry stays unselected; after a
        // request with length 4, a 4-character code selects it.
        boolean buttonSelected = (inputEdit.getText().length() >= getSmsCodeMinLength(countDownLayout.getVisibility() == View.GONE));
        okButton.setSelected(buttonSelected);

        if (isButtonClick){
            otherLoginText.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) otherLoginText.getLayoutParams();
            layoutParams1.topMargin = DensityUtil.dp2px(203);
            otherLoginText.setLayoutParams(layoutParams1);
            // isOtherLogin was cleared at the top of this method, so these ternaries always pick
            // the red linkedme_login text and flag here.
            otherLoginText.setText(isOtherLogin ? R.string.linkedme_login_other : R.string.linkedme_login);
            otherLoginText.setTextColor(isOtherLogin ? getResources().getColor(R.color.day_4D4D4D_night_A6A6AD) : getResources().getColor(R.color.color_F54343));
            otherLoginText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    isOtherLogin ? getResources().getDrawable(R.drawable.dialog_login_more_right_flag_gray)
                            : getResources().getDrawable(R.drawable.dialog_login_more_right_flag_red),
                    null);
        }else {
            otherLoginText.setVisibility(View.GONE);
        }

        if (isSmsMode) {
            hideKeyboard(inputEdit);
        }
    }

    /**
     * Makes the layout visible first, so the length checks switch to the code threshold. If a
     * countdown is still above 0, no second task is posted, which keeps it to one tick per second.
     */
    private void startCountDown() {
        countDownLayout.setVisibility(View.VISIBLE);
        if (countDown > 0) {
            return;
        }
        // Clears the phone number so that the code is typed into an empty field.
        inputEdit.setText("");
        Runnable countDownTask = new CountDownTask();
        // The first tick runs one second later on the same main-looper handler, so setting
        // countDown to 60 after posting still happens before the task reads it; the first tick
        // shows 59.
        handler.postDelayed(countDownTask, 1000);
        countDown = 60;
    }

    private void limitInputLength() {
        // 输入框输入完验证码后不允许输入
        InputFilter inputFilter = new InputFilter.LengthFilter(6);
        InputFilter[] filters = {inputFilter};
        inputEdit.setFilters(filters);

    }

    @Override
    public void onNewIntent(Intent intent) {
        // getIntent calls made later return this new intent rather than the one the activity was
        // started with.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The instrumentation end call has to be made on both return paths, so it is repeated
        // here.
        if (resumeSkipped) {
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }

        // Restores the content that onPause hid while the activity was covered.
        if (slidingLayout != null) {
            slidingLayout.setVisibility(View.VISIBLE);
        }

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Reapplied on every resume so the window stays a full-width sheet anchored at the bottom
        // with a dim behind it: 0.4 at night and 0.3 by day.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = R.style.CommentDialogAnimation;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = ThemeUtil.isNightMode() ? 0.4f : 0.3f;
        // Assigns rather than ORs, so any flags set earlier are replaced by exactly these two.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        screenMode = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_dialog);
        // Created before initViews, because showPhoneLogin (reached from initViews) calls
        // reportOneQuickPage, which needs the presenter.
        presenter = new LoginPresenter(this, this, pageType);

        //初始化借了我的SDK
        initLinkedMe();

        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Both gates return with linkedMeHelper left null. Otherwise it creates the helper, routes
     * both callbacks through handler messages whatever thread they arrive on, and starts preLogin
     * to fetch a number.
     */
    private void initLinkedMe() {
        if (!PrivacyDialogUtil.isPrivacyAgreed()) {
            return;
        }
        //判断开关
        if (!OneKeyLoginHelper.isVerifyEnabled()) {
            return;
        }
        linkedMeHelper = new OneKeyLoginHelper(this);
        linkedMeHelper.setCallback(new OneKeyLoginHelper.AuthCallback() {
            @Override
            public void onPreLoginResult(boolean result, KeyValuePair keyValuePair, String message) {
                // Records the outcome for both success and failure before branching.
                OneKeyLoginHelper.recordGetNumResult(result);
                Message msg = new Message();
                if (result) {
                    msg.what = 110;
                    msg.obj = keyValuePair;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 115;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onAuthResult(boolean result, KeyValuePair keyValuePair, String url) {
                Message msg = new Message();
                if (result) {
                    msg.what = 113;
                    msg.obj = keyValuePair;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 115;
                    handler.sendMessage(msg);
                    // On auth failure the helper is asked to open its URL page with no message,
                    // after the spinner has been hidden through message 115.
                    OneKeyLoginHelper.openUrlOnUi(LoginDialogActivity.this, null);
                }
            }
        });
        linkedMeHelper.preLogin();
    }

    /**
     * Exchanges the auth token for account data over OkHttp, whose callbacks run on a worker
     * thread. A registered account logs in directly from that thread. An unregistered one goes
     * back to the UI thread as message 114 for quickLogin, and anything else ends in
     * onLinkedMeFailed.
     */
    private void queryLinkedMeInfo(final String jgToken) {
        String url = OneKeyLoginHelper.buildJgTokenUrl(jgToken);
        Request request = new Request.Builder().url(url).build();
        HttpClientHolder.getInstance().getClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                onLinkedMeFailed(null);


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = new Message();
                if (response.isSuccessful()) {
                    LinkedMeBean linkedMeBean = null;
                    try {
                        GsonHelper gson = new GsonHelper();
                        String body = response.body().string();
                        // gson is always a GsonHelper here, so the instanceof test is true and the
                        // instrumented fromJson path is the one taken.
                        linkedMeBean = !(gson instanceof GsonHelper) ? gson.fromJson(body, LinkedMeBean.class)
                                : NBSGsonInstrumentation.fromJson(gson, body, LinkedMeBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Requires the code to equal the string "200" and the data to be present;
                    // quickLogin relies on this to dereference getData safely.
                    if (linkedMeBean != null && linkedMeBean.getData() != null && TextUtils.equals("200", linkedMeBean.getCode())) {
                        if (linkedMeBean.getData().isRegistered()) {
                            loginWithLinkedMe(linkedMeBean);
                        } else {
                            message.what = 114;
                            message.obj = linkedMeBean;
                            handler.sendMessage(message);
                        }
                    } else {
                        onLinkedMeFailed(linkedMeBean != null ? linkedMeBean.getMsg() : null);
                    }
                } else {
                    // Only closed on this branch; on the success branch body().string() reads the
                    // body fully and closes it.
                    response.close();
                    onLinkedMeFailed(null);
                }
            }
        });
    }

    /**
     * Safe to call from a worker thread: the spinner is hidden through handler message 115, and
     * the error page is opened with runOnUiThread. Because of this, both paths reach
     * hideLoadingAnimation.
     */
    private void onLinkedMeFailed(String msg) {
        Message msgGetBaseInfo = new Message();
        msgGetBaseInfo.what = 115;
        handler.sendMessage(msgGetBaseInfo);
        AppLogger.info(OneKeyLoginHelper.TAG, "linkedMeLogin Dialog loadFail");
        runOnUiThread(() -> showLinkedMeError(msg));
    }

    private void showLinkedMeError(String msg) {
        hideLoadingAnimation();
        OneKeyLoginHelper.openUrlOnUi(this, msg);
    }

    /**
     * Runs on the main thread via message 114. Any parsed body goes on to loginWithLinkedMe; a
     * network failure or non-successful status goes to onLinkedMeFailed; a parse error is only logged.
     */
    private void quickLogin(LinkedMeBean linkedMeBean) {
        // getData is non-null here because queryLinkedMeInfo only posts message 114 after checking
        // it.
        String url = OneKeyLoginHelper.buildCredentialUrl(linkedMeBean.getData().getCredential());
        Request request = new Request.Builder().url(url).build();
        // Declared outside the try so that the catch can cancel the call if creating or enqueueing
        // it throws.
        Call linkedMeQuickCall = null;
        try {
            linkedMeQuickCall = HttpClientHolder.getInstance().getClient().newCall(request);
            linkedMeQuickCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onLinkedMeFailed(null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response.isSuccessful()) {
                            // Parsed with fastjson here, whereas queryLinkedMeInfo uses the Gson
                            // helper.
                            LinkedMeBean linkedMeBeanQuick = JSON.parseObject(response.body().string(), LinkedMeBean.class);
                            if (linkedMeBeanQuick != null) {
                                loginWithLinkedMe(linkedMeBeanQuick);
                            }
                        } else {
                            AppLogger.info(OneKeyLoginHelper.TAG, "linkedMeQuickLogin loadFail");
                            onLinkedMeFailed(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.info(OneKeyLoginHelper.TAG, "linkedMeQuickLogin loadFail" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (linkedMeQuickCall != null) {
                linkedMeQuickCall.cancel();
            }
            e.printStackTrace();
        }
    }

    /**
     * Reached from OkHttp callback threads, so the spinner is hidden by message rather than
     * directly. On success it saves the user, shows a toast, sets the same result 101 as the other
     * success paths and finishes. The success page statistic is still sent after finish, because
     * finish only schedules the activity's close.
     */
    private void loginWithLinkedMe(LinkedMeBean linkedMeBean) {
        OneKeyLoginHelper.sendLinkedMeToken(linkedMeBean.getData(), this, new OneKeyLoginHelper.UserInfoCallback() {
            @Override
            public void onLoginSuccess(UserLoginBean userLoginBean) {
                Message msgGetBaseInfo = new Message();
                msgGetBaseInfo.what = 115;
                handler.sendMessage(msgGetBaseInfo);
                AppLogger.verbose(OneKeyLoginHelper.TAG, "linkedMeLoginSuccess Dialog onSendSuccess");
                OneKeyLoginHelper.saveUserInfo(userLoginBean);
                ToastUtil.with(LoginDialogActivity.this).show(getResources().getString(R.string.login_success));
                UserCreditManager.sendViewTime(IfengNewsApp.getInstance(), 2, "");
                setResult(101);
                finish();
                PageStatisticBean pageStatisticBean = new PageStatisticBean();
                pageStatisticBean.setId(StatisticUtil.StatisticPageType.onequick_success.toString());
                pageStatisticBean.setRef(StatisticUtil.StatisticPageType.onequick_dl.toString());
                pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
                PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
            }
        });
    }

    /**
     * Lays out one-key mode for the given number. The mode flags flip before the empty check, so
     * with an empty number the mode changes while the views keep their current layout. An example
     * is starting from a comment with from_comment_linkme set but no phone extra.
     */
    private void showPhoneLogin(String phone) {
        isOtherLogin = true;
        isSmsMode = false;
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        nopwdProtocolLayout.setVisibility(View.INVISIBLE);
        reportOneQuickPage();
        reportPageStatistic();
        inputEdit.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.GONE);
        inputLine.setVisibility(View.GONE);
        threePartyLayout.setVisibility(View.GONE);
        linkedMeProtocolLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) okButton.getLayoutParams();
        // Places the button at 122dp, higher than the 139dp used in SMS mode, because the input
        // field and countdown are gone.
        layoutParams.topMargin = DensityUtil.dp2px(122);
        okButton.setLayoutParams(layoutParams);
        okButton.setText(getResources().getString(R.string.linkedme_login));
        okButton.setBackgroundResource(ThemeUtil.isNightMode() ? R.drawable.linkedme_login_night_selector : R.drawable.linkedme_login_selector);
        okButton.setTextColor(ThemeUtil.isNightMode() ? getResources().getColorStateList(R.color.linkedme_login_dialog_text_night_selector) : getResources().getColorStateList(R.color.white));
        // Selected only mirrors the agreement box, while enabled stays true so that a click
        // without agreement can still reach the toast in onClick.
        okButton.setSelected(agreeCheckBox.isChecked());
        okButton.setEnabled(true);
        phoneNumber = phone;
        phoneText.setVisibility(View.VISIBLE);
        phoneText.setTextColor(getResources().getColor(R.color.day_212223_night_CFCFD1));
        phoneText.setText(phone);

        otherLoginText.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) otherLoginText.getLayoutParams();
        layoutParams1.topMargin = DensityUtil.dp2px(186);
        otherLoginText.setLayoutParams(layoutParams1);

        // isOtherLogin is true at this point, so the link always shows the gray
        // linkedme_login_other text and flag.
        otherLoginText.setText(isOtherLogin ? R.string.linkedme_login_other : R.string.linkedme_login);
        otherLoginText.setTextColor(isOtherLogin ? getResources().getColor(R.color.day_4D4D4D_night_A6A6AD) : getResources().getColor(R.color.color_F54343));
        otherLoginText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                isOtherLogin ? getResources().getDrawable(R.drawable.dialog_login_more_right_flag_gray)
                        : getResources().getDrawable(R.drawable.dialog_login_more_right_flag_red),
                null);

        // Fills operatorText and protocolText for the operator. The protocol text is read back
        // only after this call, so the spans are applied to the operator's wording.
        OneKeyLoginHelper.setProtocolText(operator, operatorText, protocolText);
        operatorText.setVisibility(View.VISIBLE);
        operatorText.setTextColor(getResources().getColor(R.color.day_9E9E9E_night_626266));
        this.carrierProtocolName = OneKeyLoginHelper.getProtocolName(this, operator);
        String protocolInfo = protocolText.getText().toString();
        List<SpannableUtil.SpanInfo> protocolSpanList = new ArrayList<>(3);
        int protocolTextColor = getResources().getColor(R.color.day_4D4D4D_night_A6A6AD);
        String url = OneKeyLoginHelper.getProtocolUrl(operator);
        // Three spans, each matched by label within the text: the carrier protocol first, then the
        // user agreement and privacy policy labels with their AppConfig URLs.
        protocolSpanList.add(SpannableUtil.createSpanInfo(carrierProtocolName, url, protocolTextColor));
        protocolSpanList.add(SpannableUtil.createSpanInfo("用户协议", AppConfig.USER_AGREEMENT_URL, protocolTextColor));
        protocolSpanList.add(SpannableUtil.createSpanInfo("隐私政策", AppConfig.PRIVACY_POLICY_URL, protocolTextColor));
        // LinkMovementMethod is what makes the clickable spans respond to taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(SpannableUtil.buildSpannable(this, protocolInfo, protocolSpanList));
        hideKeyboard(inputEdit);
    }

    /**
     * Besides the base statistics, it reads the launch extras that choose the starting mode.
     * isSmsMode is derived as the inverse of from_comment_linkme, which keeps the two flags
     * opposite from the start.
     */
    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        fromCollect = getExtraOrDefault("ifeng.collect_to_login", false);
        fromComment = getIntent().getBooleanExtra("from_comment", false);
        isOtherLogin = getIntent().getBooleanExtra("from_comment_linkme", false);
        isSmsMode = !isOtherLogin;
        phoneNumber = getIntent().getStringExtra("from_comment_linkme_phone");
        operator = getIntent().getStringExtra("from_comment_linkme_operator");
    }

    /**
     * Opens the operator's protocol through linkedMeHelper, and removes the default link underline
     * in updateDrawState.
     */
    private ClickableSpan protocolClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            linkedMeHelper.openProtocol(operator, LoginDialogActivity.this);
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * Binds every view, makes a slide-down close the sheet, builds the SMS-mode agreement links,
     * picks the starting mode and wires the listeners. The mode is chosen only after all lookups,
     * because both mode methods touch most of these views.
     */
    private void initViews() {
        slidingLayout = (CommentSlidingLayout) findViewById(R.id.login_dialog_rootview_rl);
        topListLayout = (LinearLayout) findViewById(R.id.login_lottie_top_list_lin);
        topListAnimation = (LottieAnimationView) findViewById(R.id.login_lottie_top_list);
        // Sets the Lottie animation to its end frame instead of playing it.
        topListAnimation.setProgress(1);
        topListLayout.setOnClickListener(this);
        slidingLayout.bindScrollViews(null, topListAnimation);
        slidingLayout.setCommentSlidingListener(new CommentSlidingLayout.CommentSlidingListener() {
            @Override
            public void onSlideClose() {
                reportCloseAction();
                finish();
            }
        });
        inputEdit = (ClearEditText) findViewById(R.id.login_dialog_input);
        ImageView wechatIv = (ImageView) findViewById(R.id.login_dialog_wechat_iv);
        ImageView sinaIv = (ImageView) findViewById(R.id.login_dialog_sina_iv);
        ImageView qqIv = (ImageView) findViewById(R.id.login_dialog_qq_iv);
        okButton = (TextView) findViewById(R.id.login_dialog_ok);
        RelativeLayout collectTitleLayout = (RelativeLayout) findViewById(R.id.login_dialog_collect_title_ll);
        TextView dialogTitleTv = (TextView) findViewById(R.id.login_dialog_title);
        dialogTitleTv.setOnClickListener(this);
        countDownLayout = (RelativeLayout) findViewById(R.id.login_dialog_count_down_layout);
        countDownText = (TextView) findViewById(R.id.login_dialog_count_down_tv);
        tipText = (TextView) findViewById(R.id.login_dialog_tip);
        inputLine = findViewById(R.id.login_dialog_input_line);


        nopwdProtocolLayout = (RelativeLayout) findViewById(R.id.ll_login_nopwd_protocol);
        protocolCheckBox = (CheckBox) findViewById(R.id.cb_login_nopwd_protocol);
        protocolTextView = (TextView) findViewById(R.id.tv_login_nopwd_protocol);
        String protocolInfo = protocolTextView.getText().toString();
        List<SpannableUtil.SpanInfo> protocolSpanList = new ArrayList<>(3);
        int protocolTextColor = getResources().getColor(R.color.day_4D4D4D_night_A6A6AD);

        protocolSpanList.add(SpannableUtil.createSpanInfo("用户协议", AppConfig.USER_AGREEMENT_URL, protocolTextColor));
        protocolSpanList.add(SpannableUtil.createSpanInfo("隐私政策", AppConfig.PRIVACY_POLICY_URL, protocolTextColor));
        protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolTextView.setText(SpannableUtil.buildSpannable(this, protocolInfo, protocolSpanList));


        phoneText = (TextView) findViewById(R.id.linkedMePhone);
        otherLoginText = (TextView) findViewById(R.id.login_dialog_other);
        operatorText = (TextView) findViewById(R.id.operator);
        protocolText = (TextView) findViewById(R.id.protocol);
        linkedMeProtocolLayout = findViewById(R.id.protocolLayout);
        agreeCheckBox = (CheckBox) findViewById(R.id.check_box);
        threePartyLayout = findViewById(R.id.login_dialog_three_layout);
        loadingView = findViewById(R.id.linkdeme_login_loading);
        // Follows the flags set from the intent: SMS mode without the switch link, or one-key mode
        // with the stored number and operator.
        if (isSmsMode) {
            refreshLoginView(false);
        } else {
            showPhoneLogin(phoneNumber);
        }
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the highlight follows the box, since the click handler checks the box
                // itself.
                okButton.setSelected(agreeCheckBox.isChecked());
            }
        });
        otherLoginText.setOnClickListener(this);
        operatorText.setOnClickListener(this);

        inputEdit.setIconPadding(13);
        okButton.setOnClickListener(this);
        wechatIv.setOnClickListener(this);
        sinaIv.setOnClickListener(this);
        qqIv.setOnClickListener(this);
        countDownText.setOnClickListener(this);

        if (fromCollect) {
            collectTitleLayout.setVisibility(View.VISIBLE);
            dialogTitleTv.setVisibility(View.GONE);
        } else {
            collectTitleLayout.setVisibility(View.GONE);
            dialogTitleTv.setVisibility(View.VISIBLE);
        }
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Clears any shown error on each edit and enables the button once the phase threshold
            // is met. For example, 11 characters are needed before a code is requested, and
            // smsCodeLength characters after; below that the button is disabled and the underline
            // goes back to its neutral color.
            @Override
            public void afterTextChanged(Editable s) {
                tipText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(s) && s.length() >= getSmsCodeMinLength(countDownLayout.getVisibility() == View.GONE)) {
                    okButton.setEnabled(true);
                    okButton.setSelected(true);
                } else {
                    tipText.setVisibility(View.GONE);
                    okButton.setEnabled(false);
                    okButton.setSelected(false);
                    inputLine.setBackgroundColor(getResources().getColor(R.color.day_EEEEEE_night_2D2D2D));
                }
            }
        });
    }

    /**
     * Hides the error tip on every click, including throttled ones, before dispatching. The three
     * third-party icons are first checked against protocolCheckBox, so none of them reaches the
     * presenter without agreement.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        tipText.setVisibility(View.GONE);

        if (ClickThrottle.isThrottled()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        if (view.getId() == R.id.login_dialog_qq_iv
                || view.getId() == R.id.login_dialog_sina_iv
                || view.getId() == R.id.login_dialog_wechat_iv) {
            if (!protocolCheckBox.isChecked()) {
                ToastUtil.show(this, getString(R.string.agree_txt));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        }

        switch (view.getId()) {
            case R.id.login_dialog_wechat_iv:
                this.presenter.onThirdLoginResult(UserLogin.LoginType.Wechat, null);
                break;
            case R.id.login_dialog_sina_iv:
                this.presenter.onThirdLoginResult(UserLogin.LoginType.SinaMicroBlog, null);
                break;
            case R.id.login_dialog_qq_iv:
                this.presenter.onThirdLoginResult(UserLogin.LoginType.TenQQ, null);
                break;
            case R.id.login_dialog_count_down_tv:
                // Re-enabled by setSmsButtonEnabled or when the countdown ends.
                countDownText.setEnabled(false);
                // The resend path passes no text, unlike the OK path below, which sends the typed
                // number with true.
                this.presenter.onCaptchaCheck(null, false, false);
                break;
            case R.id.login_lottie_top_list_lin:
                reportCloseAction();
                finish();
                break;
            case R.id.login_dialog_ok:
                // The network check comes before either mode, so an offline tap never disables the
                // button or starts the spinner.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtil.show(this, R.string.not_network_message);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Separate ifs rather than else-if; because the two flags are always opposites,
                // exactly one branch runs.
                if (isOtherLogin) {
                    if (!agreeCheckBox.isChecked()) {
                        ToastUtil.show(this, getString(R.string.agree_txt));
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    showLoadingAnimation();
                    linkedMeHelper.loginAuth();
                }
                if (isSmsMode) {
                    // Disabled to stop a double send. showError, setSmsButtonEnabled or the agreement
                    // check below turn it back on.
                    okButton.setEnabled(false);
                    String text = inputEdit.getText().toString();
                    // In the number phase the typed text is sent to request a code. In the code
                    // phase the agreement box is checked first, and then the code is sent as an
                    // SmsLogin.
                    if (countDownLayout.getVisibility() == View.GONE) {
                        presenter.onCaptchaCheck(text, true, false);
                    } else {
                        if (!protocolCheckBox.isChecked()) {
                            ToastUtil.show(this, getString(R.string.agree_txt));
                            okButton.setEnabled(true);
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        presenter.onThirdLoginResult(UserLogin.LoginType.SmsLogin, text);
                    }
                }
                break;
            case R.id.login_dialog_other:
                if (isSmsMode) {
                    // The flags are flipped here and again inside the target layout method; the
                    // swap itself runs in a later handler turn through messages 111 and 112.
                    isOtherLogin = true;
                    isSmsMode = false;
                    handler.sendEmptyMessage(111);
                } else {
                    isSmsMode = true;
                    isOtherLogin = false;
                    handler.sendEmptyMessage(112);
                }

                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void showLoadingAnimation() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            // The rotation animation is loaded fresh on each show, and hideLoadingAnimation clears
            // it again; both null checks cover calls made before initViews.
            Animation rotate = AnimationUtils.loadAnimation(loadingView.getContext(), R.anim.anim_linkedme_login_loading);
            loadingView.startAnimation(rotate);
        }
    }

    private void hideLoadingAnimation() {
        if (loadingView != null) {
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the base class's builtPageBean with its id taken from the current mode, so callers
     * set the flags first, as refreshLoginView and showPhoneLogin do.
     */
    private void reportPageStatistic() {
        builtPageBean.setId(currentPageType());
        builtPageBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    private String currentPageType() {
        return isOtherLogin ? StatisticUtil.StatisticPageType.onequick_dl.toString() : StatisticUtil.StatisticPageType.login_dl.toString();
    }


    /**
     * Marks the input line red and shakes the tip, but leaves the OK button's enabled state
     * unchanged.
     */
    @Override
    public void showErrorMessage(String msg) {
        tipText.setText(msg);
        tipText.setVisibility(View.VISIBLE);
        inputLine.setBackgroundColor(getResources().getColor(R.color.day_80F54343_night_D33939));
        shakeView(tipText);
    }

    /**
     * Unlike showErrorMessage, this also re-enables the OK button.
     */
    @Override
    public void showError(String msg) {
        tipText.setText(msg);
        tipText.setVisibility(View.VISIBLE);
        inputLine.setBackgroundColor(getResources().getColor(R.color.day_80F54343_night_D33939));
        okButton.setEnabled(true);
        shakeView(tipText);
    }

    @Override
    public void onLoginSuccess(boolean isMobile, boolean isShowToast) {
        ToastUtil.with(this).show(getResources().getString(R.string.login_success));
        setResult(101);
        UserCreditManager.sendViewTime(IfengNewsApp.getInstance(), 2, "");
        if (isShowToast) {
            UserCreditManager.sendViewTime(this, 11, "");
        }
        StatisticUtil.checkAppUnikey2(this);
        finish();
    }

    @Override
    public void onResetRequested() {
        showToast(R.string.register_third_error);
        finish();
    }

    @Override
    public void onBindComplete() {
        setResult(101);
        UserCreditManager.sendViewTime(IfengNewsApp.getInstance(), 2, "");
        StatisticUtil.checkAppUnikey2(this);
        finish();
    }

    @Override
    public void onLoginFailed(UserLogin.LoginType loginType, String s) {
        BindDialogActivity.startThirdPartyBindDialog(this, null, pageType, true, loginType, s);
    }

    @Override
    public void onPhoneNotBound() {
        if (fromComment) {
            ToastUtil.with(this).show(getResources().getString(R.string.login_success));
            setResult(101);
            finish();
        } else {
            BindDialogActivity.startThirdPartyBindDialog(this, UserInfoUtil.getCurrentUser(IfengNewsApp.getInstance()), pageType, false, null, "");
        }
    }

    @Override
    public void showCountdown(String phoneNum, int smsCodeLength) {
        this.smsCodeLength = smsCodeLength;
        showToast(phoneNum);
        inputEdit.setHint(R.string.ifeng_please_input_sms_code);
        startCountDown();
    }

    @Override
    public void showSmsError(String tipMessage) {
        // Empty messages are ignored rather than shown as a blank toast.
        if (!TextUtils.isEmpty(tipMessage)) {
            showToast(tipMessage);
        }
    }

    @Override
    public void setSmsButtonEnabled(boolean enabled) {
        if (countDownLayout.getVisibility() == View.GONE) {
            okButton.setEnabled(enabled);
        } else {
            countDownText.setEnabled(enabled);
        }
    }

    @Override
    public void onDestroy() {
        // Removing every handler callback also drops a pending CountDownTask, so no tick updates
        // views after destroy.
        super.onDestroy();
        presenter.detachView();
        releaseLinkedMe();
    }

    private void releaseLinkedMe() {
        handler.removeCallbacksAndMessages(null);
        linkedMeHelper = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resumeSkipped) {
            resumeSkipped = false;
            return;
        }

        // Hides the content while the activity is covered; onResume shows it again.
        if (slidingLayout != null) {
            slidingLayout.setVisibility(View.INVISIBLE);
        }

    }

    private void hideKeyboard(View view) {
        // The null checks let it be called before the view is attached without reaching the system
        // service.
        if (view == null || view.getContext() == null) {
            return;
        }
        InputMethodManager im = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300) {
            if (resultCode == 302 && data != null) {
                presenter.onThirdLoginFail((UserLogin.LoginType) data.getSerializableExtra("bind_new_third_party_name"),
                        (String) data.getSerializableExtra("bind_new_third_party_credential"));
            } else {
                if (UserAccountPrefs.getInstance().isLoggedIn()) {
                    onLoginSuccess(true, false);
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this, event)) {
            reportCloseAction();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the window, so anything below 0 or past the decor size,
     * plus the slop, counts as outside. With a slop of 16 and a width of 1080, x = 1100 is outside
     * while x = 1090 is not.
     */
    private boolean isTouchOutside(Activity aty, MotionEvent event) {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        int slop = ViewConfiguration.get(aty).getScaledWindowTouchSlop();
        View decor = aty.getWindow().getDecorView();
        return (touchX < -slop) || (touchY < -slop)
                || (touchX > (decor.getWidth() + slop))
                || (touchY > (decor.getHeight() + slop));
    }

    @Override
    public void onBackPressed() {
        // The close is reported after super, which uses the current mode for the id before the
        // activity goes.
        super.onBackPressed();
        reportCloseAction();
    }

    private void reportCloseAction() {
        // The id tells the two modes apart through currentPageType.
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.close_popup).addId(currentPageType()).start();
    }

    /**
     * Callers pass true while countDownLayout is GONE, which yields 11. Otherwise it returns the
     * validated code length, for example 4 when the presenter reported 0.
     */
    private int getSmsCodeMinLength(boolean isSmsMode) {
        if (isSmsMode) {
            return 11;
        } else {
            resetSmsCodeLength();
            return smsCodeLength;
        }
    }

    private void resetSmsCodeLength() {
        // Bounds match the six-character input filter: 0 or 8 become 4, while 6 stays 6.
        if (smsCodeLength <= 0 || smsCodeLength > 6) {
            smsCodeLength = 4;
        }
    }

    /**
     * One tick per second on the main handler. It reapplies the six-character filter, decrements,
     * and either shows the remaining seconds and reposts, or at 0 shows resend and re-enables it.
     * Starting from 60, the first tick shows 59 and the 59th tick reaches 0.
     */
    public class CountDownTask implements Runnable {

        @Override
        public void run() {
            limitInputLength();
            --countDown;
            if (countDown <= 0) {
                countDownText.setText(R.string.ifeng_resend);
                countDownText.setEnabled(true);
            } else {
                countDownText.setEnabled(false);
                countDownText.setText(String.format(getString(R.string.ifeng_resend_with_second), countDown));
                handler.postDelayed(this, 1000);
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);//去掉activity切换动画,此方法必须在finish()或者startActivity(intent)之后调用才有效
    }

    public void shakeView(TextView target) {
        // Moves from -10 to 10 pixels horizontally for 50 ms. Four reversed repeats make five
        // passes, about 250 ms in all.
        Animation shakeAnimation = new TranslateAnimation(-10, 10, 0, 0);
        shakeAnimation.setDuration(50);
        shakeAnimation.setRepeatCount(4);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        shakeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        target.startAnimation(shakeAnimation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press with the instrumentation library before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The lifecycle overrides from here on only wrap the superclass call with instrumentation
        // begin and end markers.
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
        // The state monitor is told before super, matching the order used in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}

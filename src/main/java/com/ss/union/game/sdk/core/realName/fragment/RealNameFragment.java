/*
 * Collects a name and an ID card number in a form, checks the card number as it is typed, and
 * submits both through a RealNameLinkPresenter created as this view's presenter. Text watchers on
 * both fields update the isNameEmpty and isCardError flags and then call
 * refreshSubmitEnabledState, so the submit layout is enabled only when both fields hold text and
 * both flags are false. A submit click must first pass the privacy checkbox. startSubmit then
 * shows the loading bar and passes the raw text to the presenter, and the View callbacks
 * onVerifySuccess and onVerifyFailed handle the outcome. Success notifies the listeners, the
 * callback and RealNameManager before closing. A soft keyboard observer scrolls the root view so
 * the inputs stay above the keyboard, and it is released in onDestroyView.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import java.util.regex.PatternSyntaxException;

import unnamed.FeatureSwitch;
import unnamed.RichTextBuilder;
import unnamed.AgreementNavigator;
import unnamed.NavigationBarUtils;
import unnamed.BasePresenter;
import unnamed.PersonalLogger;
import unnamed.DimensionUtils;
import unnamed.SoftKeyboardUtils;
import unnamed.RealNameManager;
import unnamed.RealNameReporter;
import unnamed.RealNameEventTracker2;
import unnamed.ResourceUtils;
import unnamed.RealNameContract;
import unnamed.LogUtils;
import unnamed.RealNameLinkPresenter;

/**
 * Views are looked up by id name in initView. The close, back, submit and privacy views and both
 * edit texts are then used in initListener without null checks, so every one of those ids must
 * exist in the layout.
 */
public abstract class RealNameFragment extends BaseFragment implements RealNameContract.View {
    public static final int TYPE_NORMAL = 100;
    public static final int TYPE_PAY_LOW = 101;
    public static final int TYPE_CODE_102 = 102;
    public static final int TYPE_CODE_103 = 103;
    public static final int TYPE_CODE_104 = 104;
    public static final int TYPE_CODE_105 = 105;
    public static final int TYPE_CODE_106 = 106;
    public static final int TYPE_CODE_107 = 107;
    public static final int TYPE_CODE_108 = 108;
    //付款实名认证
    public static final int TYPE_PAY_REAL_NAME = 109;
    public static final String KEY_BUNDLE_TYPE = "key_bundle_type";
    public static final String KEY_SHOW_CLOSE_BTN = "key_show_close_btn";

    public static final String KEY_STYLE = "key_style";
    public static final int STYLE_FULL = 1;
    public static final int STYLE_SIMPLE = 2;

    public static final String INVALID_FORMAT_MESSAGE = "填写格式不正确";
    public static final String ILLEGAL_CHARACTER_MESSAGE = "身份证有非法字符！";
    public static final String ID_TOO_LONG_MESSAGE = "身份证长度不能超过18位！";

    public LinearLayout contentLayout;
    public View rootView;
    public ImageView closeButton;
    public ImageView nameClearButton;
    public ImageView cardClearButton;
    public EditText nameEditText;
    public EditText cardEditText;
    public TextView cardErrorText;
    public TextView nameErrorText;
    public TextView nextText;
    public ProgressBar loadingBar;
    public FrameLayout submitLayout;
    /**
     * Both flags start true, so submit stays disabled until the watchers clear them. isCardError
     * only becomes false through showCardError with status 2.
     */
    public boolean isNameEmpty = true;
    public boolean isCardError = true;
    @Nullable
    public TextView messageText;
    public ImageView backButton;
    public View cardIdLayout;

    public CheckBox privacyCheckBox;
    public TextView privacyText;
    public LinearLayout privacyLayout;

    public int bundleType;
    /**
     * Read from KEY_SHOW_CLOSE_BTN in initArgument and applied once in initView, so changing it
     * afterwards does not change the view.
     */
    private boolean showCloseButton = true;

    public ResultListener listener;
    /**
     * Replaced on every success with RealNameLinkFragment.getResultListener(), so a value assigned
     * directly is overwritten before it is used.
     */
    public ResultListener linkListener; // 实名链接回调
    /**
     * Fetched again from RealNameManager on each server error. It is handed the raw server
     * message, which may be empty.
     */
    public LGRealNameCallback realNameCallback;

    public View.OnClickListener externalClickListener; // 外部需要进行额外处理事件的监听

    /**
     * Created in initListener and released in onDestroyView. onConfigurationChanged asks it
     * whether the keyboard is currently showing.
     */
    public SoftKeyboardUtils.KeyboardObserver keyboardObserver;

    @Override
    public boolean initArgument(Bundle bundle) {
        // A missing type key keeps the current bundleType (0 unless set earlier), while the close
        // button defaults to visible. A null bundle changes neither value and returns false.
        if (bundle != null) {
            bundleType = bundle.getInt(KEY_BUNDLE_TYPE, bundleType);
            showCloseButton = bundle.getBoolean(KEY_SHOW_CLOSE_BTN, true);
            return true;
        }
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void initData() {
    }

    public RealNameLinkPresenter createPresenter() {
        return new RealNameLinkPresenter();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        rootView = findViewById("root_view");
        contentLayout = (LinearLayout) findViewById("lg_rl_ll");
        closeButton = (ImageView) findViewById("lg_rl_close");
        if (!showCloseButton) {
            closeButton.setVisibility(View.GONE);
        }
        nameClearButton = (ImageView) findViewById("lg_name_del_iv");
        cardClearButton = (ImageView) findViewById("lg_card_del_iv");
        nameEditText = (EditText) findViewById("lg_rl_name_et");
        cardEditText = (EditText) findViewById("lg_rl_card_et");
        cardErrorText = (TextView) findViewById("lg_card_error_tv");
        nameErrorText = (TextView) findViewById("lg_name_error_tv");
        nextText = (TextView) findViewById("lg_rl_next");
        loadingBar = (ProgressBar) findViewById("lg_rl_loading");
        submitLayout = (FrameLayout) findViewById("lg_submit_fl");
        messageText = (TextView) findViewById("real_name_msg_tv");
        backButton = (ImageView) findViewById("lg_real_name_back");
        cardIdLayout = findViewById("lg_card_id_layout");

        privacyCheckBox = (CheckBox) findViewById("lg_privacy_checkbox");
        DimensionUtils.expandTouchArea(privacyCheckBox, 36);
        privacyText = (TextView) findViewById("lg_real_name_privacy_container");
        privacyLayout = (LinearLayout) findViewById("lg_privacy_layout");
        // The span runs from 0 to 6, which is the whole six-character label, so a tap anywhere on
        // it opens agreement 1. The empty updateDrawState keeps the default link underline and
        // colour from being drawn.
        privacyText.setText(RichTextBuilder.of("认证服务协议")
                .applyStyle(0, 6)
                .setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        AgreementNavigator.open(1, RealNameFragment.this);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                    }
                }, 0, 6)
                .build());
        // The transparent highlight hides the tint drawn on tap. LinkMovementMethod is what routes
        // touches to the ClickableSpan; without it the span never receives clicks.
        privacyText.setHighlightColor(Color.parseColor("#00000000"));
        privacyText.setMovementMethod(new LinkMovementMethod());

        RealNameEventTracker2.trackShow();
    }

    /**
     * refreshSubmitEnabledState is called before the watchers exist. With both flags still at
     * their initial true, that call leaves submit disabled even if the fields already hold text.
     */
    @Override
    public void initListener() {
        //清除姓名
        nameClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nameEditText != null) {
                    nameEditText.setText("");
                }
            }
        });
        //清除身份证
        cardClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardEditText != null) {
                    cardEditText.setText("");
                }
            }
        });
        //一开始去判断一次，填写内容是否有被预填写信息
        refreshSubmitEnabledState();
        //身份证输入框,焦点的监听
        cardEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                // Gaining focus clears the error style and sets isCardError to false without
                // calling refreshSubmitEnabledState. The button state therefore only catches up on
                // the next edit.
                if (isFocus) {
                    //获取焦点的情况恢复到正常的颜色
                    showCardError(2, null);
                    RealNameEventTracker2.trackCardFocus();
                }
            }
        });
        /**
         * 身份证输入框,改变的监听
         */
        cardEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Only lengths 15 and 18 are checked against the format, and only lengths above 18
                // are flagged as too long. Lengths 1–14, 16 and 17 leave showCardError untouched
                // and only mark isCardError as true.
                String cardId = cardEditText.getText().toString();
                // Example: 18 digits ending in a lowercase x pass isValidIdCard, because it
                // upper-cases before matching, and the flag is cleared. An empty field resets the
                // style, yet submit stays disabled because the text is empty.
                if (!TextUtils.isEmpty(cardId)) {
                    int length = cardId.length();
                    if (length > 0) {
                        // Apart from the branches below, only the error flag and the clear button
                        // visibility change for non-empty input.
                        isCardError = true;
                        // For length 15 or 18, showCardError sets the flag again, so only text
                        // matching a pattern ends with isCardError false.
                        if (length >= 15) {
                            //正常长度身份证
                            if (length == 15 || length == 18) {
                                //验证身份证的合法性
                                if (isValidIdCard(cardId)) {
                                    //正常状态
                                    showCardError(2, null);
                                } else {
                                    showCardError(1, INVALID_FORMAT_MESSAGE);
                                }
                            } else if (length > 18) {
                                // At 19 or more characters the too-long message and red background
                                // appear, and the format check is skipped.
                                showCardError(1, ID_TOO_LONG_MESSAGE);
                            }
                        }
                        //身份证清除按钮显示
                        if (cardClearButton != null && cardClearButton.getVisibility() == View.GONE) {
                            cardClearButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    //正常状态
                    showCardError(2, null);
                    if (cardClearButton != null && cardClearButton.getVisibility() == View.VISIBLE) {
                        cardClearButton.setVisibility(View.GONE);
                    }
                }
                // Runs after every change, including a clear, so the button always reflects the
                // flags set just above.
                refreshSubmitEnabledState();
            }
        });
        /**
         * 姓名输入框,获取焦点的监听
         */
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    RealNameEventTracker2.trackNameFocus();
                }
            }
        });
        /**
         * 姓名输入框,输入的变化监听
         */
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only emptiness is checked, so a name made only of spaces counts as filled for
                // both this flag and refreshSubmitEnabledState.
                if (editable != null && editable.length() > 0) {
                    //姓名不为空
                    if (nameClearButton != null && nameClearButton.getVisibility() == View.GONE) {
                        nameClearButton.setVisibility(View.VISIBLE);
                    }
                    isNameEmpty = false;
                } else {
                    //姓名为空
                    if (nameClearButton != null && nameClearButton.getVisibility() == View.VISIBLE) {
                        nameClearButton.setVisibility(View.GONE);
                    }
                    isNameEmpty = true;
                }
                refreshSubmitEnabledState();
            }
        });
        /**
         * 关闭按钮的监听
         */
        closeButton.setOnClickListener(new View.OnClickListener() {
            // Closing counts as a user cancel. Code -1004 maps to the cancel text, which is
            // reported to RealNameManager and the callback before close().
            @Override
            public void onClick(View view) {
                //处理失败
                handleFailure(-1004, true);
                //实名认证失败关闭实名认证框
                RealNameEventTracker2.trackCloseClick();
                // Runs only after the cancel has been reported and close() called.
                RealNameRetentionFragment.setRetentionState(0);
            }
        });
        /**
         * 提交按钮的点击
         */
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验隐私协议是否勾选，未勾选，则无法提交
                if (!checkPrivacyChecked()) {
                    // Returning here skips tracking and the external listener, so an unchecked box
                    // counts as no submit at all.
                    return;
                }
                RealNameEventTracker2.trackSubmitClick();
                // The external listener runs before startSubmit, so it sees the form before the
                // loading state and keyboard hiding.
                if (externalClickListener != null) {
                    externalClickListener.onClick(v);
                }
                startSubmit();
            }
        });
        //返回按钮的监听
        backButton.setOnClickListener(new View.OnClickListener() {
            // Uses the same code as the close button but passes false, so only back() runs and no
            // manager or callback notification is sent.
            @Override
            public void onClick(View view) {
                //取消实名认证
                handleFailure(-1004, false);
            }
        });
        //预勾选隐私协议
        if (ConfigManager.AppConfig.isRealNameCheck()) {
            // Only pre-checks the box; the user can still uncheck it, and checkPrivacyChecked
            // reads its state at submit time.
            privacyCheckBox.setChecked(true);
        }
        // 隐私勾选项改变点击范围
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the whole privacy row toggle the box, not only the checkbox itself.
                privacyCheckBox.setChecked(!privacyCheckBox.isChecked());
            }
        });
        //根据配置，决定是否显示返回按钮
        backButton.setVisibility(isRealNameTipEnabled() ? View.VISIBLE : View.GONE);
        //付款实名认证的引导语
        showPayMessage();

        // The keyboard is handled by scrolling rootView rather than resizing it; hiding the
        // keyboard restores the scroll to 0,0.
        keyboardObserver = SoftKeyboardUtils.registerListener(getContext(), getWindow(), new SoftKeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardHide(int keyboardHeight) {
                rootView.scrollTo(0, 0);
            }

            @Override
            public void onKeyboardShow(int keyboardHeight) {
                try {
                    // A FrameLayout root with at least one child is required, because the portrait
                    // branch measures that first child.
                    if (!(rootView instanceof FrameLayout) || ((FrameLayout) rootView).getChildCount() < 1) {
                        return;
                    }
                    // Landscape keeps the card id row visible. Example: with a screen height of
                    // 1080, a row bottom of 900 and a keyboard of 400, only 180 px remain below
                    // the row, so the root scrolls by 220 plus 5 dp.
                    if (isLandscape()) {
                        int[] location = new int[2];
                        cardIdLayout.getLocationInWindow(location);
                        int bottom = location[1] + cardIdLayout.getHeight();
                        int offsetBottom = DimensionUtils.getScreenHeight() - bottom;
                        if (keyboardHeight > offsetBottom) {
                            int offset = keyboardHeight - offsetBottom + DimensionUtils.dp2px(5f);
                            rootView.scrollTo(0, offset);
                        }
                    } else {
                        // Portrait measures the whole first child and counts the navigation bar as
                        // usable height, so the scroll is smaller by the bar height. With a 100 px
                        // bar, the numbers above scroll by 120 plus 5 dp.
                        View firstChild = ((FrameLayout) rootView).getChildAt(0);
                        int[] location = new int[2];
                        firstChild.getLocationInWindow(location);
                        // 竖屏时把导航栏高度计入可用高度
                        int navBarHeight = NavigationBarUtils.getNavigationBarHeight();
                        int bottom = location[1] + firstChild.getHeight();
                        int offsetBottom = DimensionUtils.getScreenHeight() + navBarHeight - bottom;
                        if (keyboardHeight > offsetBottom) {
                            int offset = keyboardHeight - offsetBottom + DimensionUtils.dp2px(5f);
                            rootView.scrollTo(0, offset);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while measuring is only logged, and the root stays unscrolled
                    // for this keyboard show.
                    LogUtils.d("adjust rootView height exception : " + e);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Offsets computed for the old orientation no longer fit, so the scroll is reset and an
        // open keyboard is hidden.
        if (rootView != null) {
            rootView.scrollTo(0, 0);
        }
        if (keyboardObserver != null && keyboardObserver.isKeyboardShowing() && getActivity() != null) {
            // 横竖屏切换时，键盘弹出状态下重新处理软键盘
            SoftKeyboardUtils.hideSoftInput(getActivity(), rootView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because the observer only exists once initListener has run.
        if (keyboardObserver != null) {
            keyboardObserver.release();
        }
    }

    /**
     * 处理实名认证成功
     */
    private void handleSuccess(boolean isReward, boolean hasRetention) {
        // Order: result listener, link listener, tracking, loading reset, callback onSuccess,
        // manager notify, then close(). Anything a caller runs afterwards happens after close().
        if (listener != null) listener.onVerifySuccess(isReward, hasRetention);
        // The link listener is read fresh at each success, so the field holds whatever
        // RealNameLinkFragment exposes at that moment.
        linkListener = RealNameLinkFragment.getResultListener();
        if (linkListener != null) linkListener.onVerifySuccess(isReward, hasRetention);

        RealNameEventTracker2.trackVerifySuccess(hasRetention);

        loadingBar.setVisibility(View.GONE);
        nextText.setVisibility(View.VISIBLE);
        if (getCallback() != null) {
            ((LGRealNameCallback) getCallback()).onSuccess();
        }
        // 通知回调实名认证成功
        RealNameManager.getInstance().notifySuccess(isReward, hasRetention);
        //关闭实名框
        close();
    }

    public void setExternalClickListener(View.OnClickListener onClickListener) {
        externalClickListener = onClickListener;
    }

    @Override
    public void onVerifySuccess(boolean isReward, boolean hasRetention) {
        // Reporting comes after handleSuccess, so it runs once close() has already been called.
        handleSuccess(isReward, hasRetention);
        RealNameReporter.reportVerifySuccess(hasRetention);
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVerifyFailed(int errorCode, String errorMessage) {
        handleServerError(errorCode, errorMessage);
    }

    // 未实名或者点击返回时，调用处理
    private void handleFailure(int errorCode, boolean isClick) {
        //用户取消实名认证
        if (isClick) {
            // getErrorMessage is evaluated for both notifications; for -1004 both receive the
            // cancel text.
            RealNameManager.getInstance().notifyFail(errorCode, getErrorMessage(errorCode));
            if (getCallback() != null) {
                ((LGRealNameCallback) getCallback()).onFail(errorCode, getErrorMessage(errorCode));
            }
            close();
        } else {
            back();
        }
    }

    // 后台请求失败时，处理UI、回调
    private void handleServerError(int errorCode, String errorMessage) {
        // Tracking and the result listener run before any UI change, so the listener sees the raw
        // code and message.
        RealNameEventTracker2.trackVerifyFail(errorCode);
        if (listener != null) listener.onVerifyFailed(errorCode, errorMessage);

        loadingBar.setVisibility(View.GONE);
        cardErrorText.setVisibility(View.VISIBLE);
        nextText.setVisibility(View.VISIBLE);
        // For 40001 no text is set under the field. handleFailure reports the failure and closes,
        // and execution still continues to the callback and toast below.
        if (errorCode == 40001) {
            //账号已完成实名认证，按失败处理并关闭
            handleFailure(errorCode, true);
        } else if (errorCode == 41000) {
            //接口调用次数超限，单独处理
            cardErrorText.setText("实名次数已达限制，请明日重试");
        } else {
            //优先使用接口message
            if (!TextUtils.isEmpty(errorMessage)) {
                cardErrorText.setText(errorMessage);
            } else {
                // Server text wins over the local table. For example, code 40002 with an empty
                // message shows the 40002 entry from getErrorMessage.
                cardErrorText.setText(getErrorMessage(errorCode));
            }
        }
        // 设置回调
        realNameCallback = RealNameManager.getInstance().getRealNameCallback();
        // Receives errorMessage as given, not the fallback shown in the field, so it may be empty
        // or null.
        if (realNameCallback != null) {
            realNameCallback.onFail(errorCode, errorMessage);
        }

        // Shown for every server error, including 40001 after close() has been called.
        PersonalLogger.getInstance().show("实名信息验证失败，请核对");
    }

    private void startSubmit() {
        //提交前的处理
        loadingBar.setVisibility(View.VISIBLE);
        nextText.setVisibility(View.GONE);
        hideKeyboard();

        // Both values are sent as typed, with no trimming or upper-casing. The format check
        // upper-cases only a copy, so a lowercase x is submitted lowercase.
        String userName = nameEditText.getText().toString();
        String userCard = cardEditText.getText().toString();
        submitRealName(userCard, userName);
    }

    //实名认证信息提交
    private void submitRealName(String cardId, String userName) {
        ((RealNameLinkPresenter) mPresenter).verifyRealName(cardId, userName);
    }

    // status: 1 为异常状态，2 为正常状态
    private void showCardError(int status, String message) {
        // Before the views are bound this returns early and leaves isCardError unchanged.
        if (cardEditText == null || cardErrorText == null) {
            return;
        }
        // An error with an empty message keeps the current text and visibility but still applies
        // the red background and sets the flag. Status values other than 1 and 2 change nothing.
        if (status == 1) {
            //异常状态
            if (!TextUtils.isEmpty(message)) {
                cardErrorText.setVisibility(View.VISIBLE);
                cardErrorText.setText(message);
            }
            //红色边框的背景字段
            cardEditText.setBackgroundResource(ResourceUtils.getDrawableId("lg_real_name_input_error"));
            isCardError = true;
        } else if (status == 2) {
            //正常状态
            if (cardErrorText.getVisibility() == View.VISIBLE) {
                cardErrorText.setVisibility(View.GONE);
            }
            //深色的背景输入框
            cardEditText.setBackgroundResource(ResourceUtils.getDrawableId("lg_selector_real_name_input"));
            isCardError = false;
        }
    }

    private void refreshSubmitEnabledState() {
        // Both the text and the flags are checked because the flags can lag behind the text, for
        // example after a focus change or at the initial call.
        if (TextUtils.isEmpty(nameEditText.getText().toString()) ||
                TextUtils.isEmpty(cardEditText.getText().toString()) ||
                isNameEmpty || isCardError) {
            //输入框的姓名位空，身份证有错误的时候禁止提交
            if (submitLayout != null) {
                // nextText is only toggled when submitLayout exists, so the two can stay out of
                // step if that view is missing.
                submitLayout.setEnabled(false);
                nextText.setEnabled(false);
            }
        } else {
            //输入框的姓名不为空，身份证没有问题，允许提交
            if (submitLayout != null) {
                submitLayout.setEnabled(true);
                nextText.setEnabled(true);
            }
        }
    }

    /**
     * 校验身份证号格式（15位数字，或17位数字加数字或X）
     */
    public static boolean isValidIdCard(String cardId) {
        // Example: 15 digits match the first pattern, and 17 digits followed by x match the second
        // after upper-casing. 16 digits, or a letter anywhere else, fail.
        if (TextUtils.isEmpty(cardId)) {
            return false;
        }
        String regex15 = "(^\\d{15}$)";
        String regex18 = "(^\\d{17}([0-9]|X)$)";
        String regex = regex15 + "|" + regex18;
        boolean isValid = false;
        try {
            isValid = cardId.toUpperCase().matches(regex);
        } catch (PatternSyntaxException e) {
            isValid = true; //验证异常时选择放行
        }
        return isValid;
    }

    public static String getErrorMessage(int errorCode) {
        // Any code not listed here, including an unknown server code, gets the generic server
        // error text.
        switch (errorCode) {
            case 4:
                return "参数错误";
            case 40001:
                return "该账号已经完成实名认证";
            case 40000:
                return "不能对游客账号进行实名";
            case 40002:
                return "身份证号不合法";
            case 40003:
                return "实名认证失败";
            case 41000:
                return "当天实名认证次数达到限制";
            case 10002:
                return "自动登录token不合法";
            case -1004:
                return "取消实名认证";
            default:
                return "服务器出错,请稍后重试";
        }
    }

    private void showPayMessage() {
        // Only type 109 replaces the guide text. messageText is marked Nullable, hence the check
        // before use.
        if (bundleType != TYPE_PAY_REAL_NAME) {
            return;
        }
        if (messageText != null) {
            messageText.setText(ResourceUtils.getString("lg_tt_ss_real_name_msg_for_pay"));
        }
    }

    private boolean checkPrivacyChecked() {
        // An unchecked box shows the agreement toast and returns false, which ends the submit
        // click handler before anything else runs.
        if (!privacyCheckBox.isChecked()) {
            PersonalLogger.getInstance().show("阅读并同意底部协议才可进行实名认证");
            return false;
        }
        return true;
    }

    private boolean isRealNameTipEnabled() {
        if (FeatureSwitch.isRealNameBackEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * Set through setResultListener. Success reaches it before close(), and failure reaches it
     * before the loading bar and error text change.
     */
    public interface ResultListener {
        void onVerifySuccess(boolean isReward, boolean hasRetention);

        void onVerifyFailed(int errorCode, String errorMessage);
    }
}

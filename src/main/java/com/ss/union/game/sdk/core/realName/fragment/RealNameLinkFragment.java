/*
 * Shows the quick verification dialog. It offers three actions. The manual entry button hands off
 * to the regular flow. The link button runs RealNameVerifier.verify, but only once the agreement
 * checkbox is ticked. The close button reports a cancel and opens the retention dialog. On
 * success, dispatchSuccess notifies the static result listener, the event tracker, this fragment's
 * callback and RealNameManager, in that order. On failure, the code is logged and passed to the
 * listener, which relays it to RealNameManager's callback. The static resultListener is installed
 * in initListener and is also read by RealNameRetentionFragment.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import unnamed.AgreementNavigator;
import unnamed.BasePresenter;
import unnamed.PersonalLogger;
import unnamed.RealNameContract;
import unnamed.RealNameEventTracker;
import unnamed.RealNameEventTracker2;
import unnamed.RealNameInfo;
import unnamed.RealNameLinkPresenter;
import unnamed.RealNameManager;
import unnamed.RealNameReporter;
import unnamed.RealNameVerifier;
import unnamed.RichTextBuilder;

/**
 * 实名认证连接
 */
public class RealNameLinkFragment extends BaseFragment implements RealNameContract.RealNameView {
    /**
     * Static so that RealNameRetentionFragment can read it through getResultListener after this
     * page closes. It holds whatever the latest initListener call installed, and stays null until
     * initListener runs once.
     */
    private static RealNameFragment.ResultListener resultListener;
    private TextView writeButton;
    private TextView linkButton;
    private ImageView closeButton;
    private TextView privacyText;
    private TextView showLinkText;
    private TextView showLinkText2;
    private CheckBox privacyCheckBox;
    /**
     * Set only inside the failure relay of the result listener, from RealNameManager's callback.
     * It is not this fragment's own getCallback.
     */
    private LGRealNameCallback callback;

    /**
     * Each call builds a fresh instance with no arguments, which initArgument accepts
     * unconditionally.
     */
    public static void openLinkFragment() {
        RealNameLinkFragment realNameClientFragment = new RealNameLinkFragment();
        new OperationBuilder(realNameClientFragment).show();
    }

    public static RealNameFragment.ResultListener getResultListener() {
        return resultListener;
    }

    @Override
    public boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_real_name_link_selection";
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void initView() {
        privacyCheckBox = (CheckBox) findViewById("lg_privacy_checkbox");
        writeButton = (TextView) findViewById("lg_real_name_write");
        linkButton = (TextView) findViewById("lg_real_name_link");
        closeButton = (ImageView) findViewById("lg_rl_close");
        privacyText = (TextView) findViewById("lg_real_name_privacy_container");
        showLinkText = (TextView) findViewById("lg_real_name_show_link");
        showLinkText2 = (TextView) findViewById("lg_real_name_show_link2");
        //创建一个用于拼接多个span的对象
        privacyText.setText(RichTextBuilder.create("认证服务协议").highlight(0, "认证服务协议".length()).span(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementNavigator.open(2, RealNameLinkFragment.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // 不调用 super，保留文字原有样式
            }
        }, 0, "认证服务协议".length()).build());
        //设置颜色高亮透明，否则点击出现高亮
        privacyText.setHighlightColor(Color.parseColor("#00000000"));
        // Without a LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        privacyText.setMovementMethod(new LinkMovementMethod());
        // The texts from RealNameInfo replace the layout's defaults only when they are non-empty,
        // so null keeps the layout text.
        if (!TextUtils.isEmpty(RealNameInfo.info.getShowLinkText())) {
            showLinkText.setText(RealNameInfo.info.getShowLinkText());
        }
        if (!TextUtils.isEmpty(RealNameInfo.info.getShowLinkText2())) {
            showLinkText2.setText(RealNameInfo.info.getShowLinkText2());
        }
        RealNameEventTracker2.logLinkPageShow();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // This can only tick the box; when the config is off, the checkbox keeps the state set by
        // the layout.
        if (ConfigManager.AppConfig.isRealNameCheck()) { //是否将隐私协议默认选中
            privacyCheckBox.setChecked(true);
        }
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands TYPE_CODE_108 and a null callback to showRealName; this page is not closed
                // here.
                RealNameEventTracker.showRealName(RealNameFragment.TYPE_CODE_108, null);
                RealNameEventTracker2.logWriteClick();
            }
        });

        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!privacyCheckBox.isChecked()) { //隐私政策没选中
                    PersonalLogger.getInstance().show("请先勾选认证服务协议协议后，再进行快速认证！");
                    return;
                }

                RealNameEventTracker2.logLinkClick();
                RealNameVerifier.verify(new LGRealNameCallback() {
                    @Override
                    public void onSuccess() {
                        // The two outcome flags are read from RealNameInfo.info when the callback
                        // fires, not passed in by the verifier.
                        dispatchSuccess(RealNameInfo.info.isThirdPartyCheckSuccess(), RealNameInfo.info.isBackToGame());
                        RealNameReporter.report(RealNameInfo.info.isBackToGame());
                        close();
                        PersonalLogger.getInstance().show("快速认证通过，祝您游戏愉快");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        dispatchFailure(code, message);
                    }
                });
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports -1004 to the manager and the fragment callback first. The retention
                // dialog then records type 1, so its stay button reopens this link page.
                dispatchCancel(-1004, true);
                RealNameEventTracker2.logCloseClick(); //关闭按钮
                close();
                // 1：从本页关闭按钮打开挽留页
                RealNameRetentionFragment.showWithType(1);

            }
        });

        // Replaces the shared static listener each time this runs. Its success method closes this
        // instance, and its failure method forwards the code and message to RealNameManager's
        // callback if one is set.
        setResultListener(new RealNameFragment.ResultListener() {
            @Override
            public void onVerifySuccess(boolean isThirdPartyCheckSuccess, boolean isBackToGame) {
                close();
            }

            @Override
            public void onVerifyFailed(int code, String errMsg) {
                callback = RealNameManager.getInstance().getCallback();
                if (callback != null) {
                    callback.onFail(code, errMsg);
                }
            }
        });

    }

    public interface VerifyResultListener {
        void onVerifySuccess(boolean isThirdPartyCheckSuccess, boolean isBackToGame);

        void onVerifyFailed(int code, String errMsg);
    }

    public RealNameLinkPresenter createPresenter() {
        return new RealNameLinkPresenter();
    }

    /**
     * Notifies in a fixed order: result listener, tracker, fragment callback, manager, and close
     * comes last.
     */
    private void dispatchSuccess(boolean isThirdPartyCheckSuccess, boolean isBackToGame) {
        if (resultListener != null) {
            resultListener.onVerifySuccess(isThirdPartyCheckSuccess, isBackToGame);
        }
        RealNameEventTracker2.logSuccess(isBackToGame);
        if (getCallback() != null) {
            ((LGRealNameCallback) getCallback()).onSuccess();
        }

        RealNameManager.getInstance().notifySuccess(isThirdPartyCheckSuccess, isBackToGame);
        close();
    }

    private void dispatchFailure(int code, String errMsg) {
        RealNameEventTracker2.logFail(code);
        if (resultListener != null) {
            resultListener.onVerifyFailed(code, errMsg);
        }
    }

    /**
     * With isCancel true, the cancel is reported to the manager and the callback, then the page
     * closes. With false, only back() runs. This file calls it only with true.
     */
    private void dispatchCancel(int code, boolean isCancel) {
        if (isCancel) {
            RealNameManager.getInstance().notifyFail(code, "取消实名认证");
            if (getCallback() != null) {
               ((LGRealNameCallback) getCallback()).onFail(code, "取消实名认证");
            }
            close();
        } else {
            back();
        }
    }

    @Override
    public void onRealNameSuccess(boolean isAccountRealChecked, boolean isBackToGame) {

    }

    @Override
    public void onRealNameFail(int code, String msg) {

    }

    /**
     * Writes the static field, so the listener outlives this instance and is shared with the
     * retention dialog.
     */
    public void setResultListener(RealNameFragment.ResultListener listener) {
        resultListener = listener;
    }

}

/*
 * Shows a retention dialog after a verification page is dismissed. The exit button reports failure
 * -7 and leaves. The stay button reopens the page recorded in the static retentionType: 0 reopens
 * the regular page and 1 the link page, while any other value only goes back. The result listener
 * is copied from RealNameLinkFragment when the listeners are wired.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import unnamed.RealNameEventTracker;
import unnamed.RealNameEventTracker2;
import unnamed.RealNameManager;

/**
 * 实名认证失败-游戏退出功能挽留
 */
public class RealNameRetentionFragment extends BaseFragment {
    public static final String KEY_CONTENT = "key_content";
    public static final int WIDTH = 420;
    public static final int HEIGHT = 178;
    private RealNameFragment.ResultListener resultListener;
    private TextView titleText;
    private TextView exitButton;
    private TextView notExitButton;
    /**
     * Static and shared across instances. showWithType and setRetentionState both overwrite it,
     * and the stay button reads it at click time, so the last value written decides which page
     * reopens.
     */
    private static int retentionType;
    private LGRealNameCallback callback;

    public static int getRetentionType() {
        return retentionType;
    }

    public static void setRetentionState(int type) {
        retentionType = type;
    }

    public static void showWithType(int retentionType) {
        RealNameRetentionFragment.retentionType = retentionType;
        RealNameRetentionFragment realNameClientFragment = new RealNameRetentionFragment();
        new OperationBuilder(realNameClientFragment).show();
    }

    @Override
    public boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    public void initListener() {
        // Copied once here; a listener installed later by a new link page does not reach this
        // instance.
        resultListener = RealNameLinkFragment.getResultListener();
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealNameEventTracker2.logRetentionExitClick();
                // Exit logs the click, records failure -7 and reports it to the manager's
                // callback. It then calls the listener's success method with false and false,
                // which, for the listener set by RealNameLinkFragment, closes that link page.
                callback = RealNameManager.getInstance().getCallback();
                RealNameEventTracker2.logFail(-7);
                callback.onFail(-7, "认证失败，手动关闭认证窗口");
                if (resultListener != null) {
                    resultListener.onVerifySuccess(false, false);
                }
                goBack();
            }
        });

        notExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealNameEventTracker2.logRetentionStayClick();
                goBack();
                // 0：重新打开实名认证页；1：重新打开快速认证页
                if (getRetentionType() == 0) {
                    // The regular page is reopened with a callback that does nothing, so its
                    // outcome is not relayed from this dialog.
                    RealNameEventTracker.showRealName(RealNameFragment.TYPE_NORMAL, new LGRealNameCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFail(int code, String message) {

                        }
                    });
                } else if (getRetentionType() == 1) {
                    RealNameLinkFragment.openLinkFragment();
                }
            }
        });
    }

    @Override
    public void initView() {
        titleText = (TextView) findViewById("lg_real_name_retention_title");
        exitButton = (TextView) findViewById("lg_real_name_exit");
        notExitButton = (TextView) findViewById("lg_real_name_not_exit");
        RealNameEventTracker2.logRetentionShow();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {

    }

    private void goBack() {
        back();
    }

    @Override
    public boolean onBackPressed() {
        // Back only leaves the dialog: unlike the exit button, it logs nothing and reports no
        // failure.
        goBack();
        return false;
    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_real_name_retention";
    }
}

/*
 * Anti-addiction notice dialog shown through OperationBuilder. It tracks a page view when its data
 * is initialised. The confirm button tracks a click, tells RealNameManager the notice was
 * confirmed, and then closes the fragment.
 */
package com.ss.union.game.sdk.core.antiAddiction.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;

import unnamed.AntiAddictionTracker;
import unnamed.RealNameManager;

/**
 * 防沉迷提示弹窗
 */
public class AntiAddictionFragment extends BaseFragment {

    public View confirmButton;

    public static final int REQUEST_CODE = 201;

    public static void show() {
        new OperationBuilder(new AntiAddictionFragment()).show();
    }

    public static void closeFragment(AntiAddictionFragment fragment) {
        fragment.back();
    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_anti_addiction";
    }

    @Override
    public boolean initArgument(Bundle savedInstanceState) {
        return true;
    }

    @Override
    public void initView() {
        // The view is looked up by resource name, and initListener dereferences it, so it relies
        // on initView having run first.
        confirmButton = findViewById("confirm_btn");
    }

    @Override
    public void initData() {
        AntiAddictionTracker.trackPageShow();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AntiAddictionTracker.trackConfirmClick();
                RealNameManager.getInstance().onAntiAddictionConfirmed();
                // Closing comes after the manager is notified, so the confirmation is recorded
                // even though the fragment goes away.
                closeFragment(AntiAddictionFragment.this);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true for a back press; the only close call in this class is in the
        // confirm handler.
        return true;
    }
}

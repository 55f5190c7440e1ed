package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import unnamed.BasePresenter;
import unnamed.ResourceUtils;
import unnamed.SoftKeyboardUtils;

/**
 * A page of the SDK's dialog. Its view is inflated from the layout named by getLayoutId (or made
 * by getContentView) into containerView; then initView, initData, initListener and loadData run in
 * that order. A page whose initArgument refuses its arguments closes. back pops the page, close
 * shuts the dialog.
 */
public abstract class BaseFragment extends Fragment {
    public MainDialog mainDialog;
    public BasePresenter mPresenter;
    public View fragmentView;
    public ViewGroup containerView;
    public Object callback;

    public abstract String getLayoutId();

    public abstract boolean initArgument(Bundle bundle);

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public abstract void loadData();

    public BasePresenter initPresenter() {
        return null;
    }

    /** True when the page handled the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    public void bind(MainDialog dialog) {
        this.mainDialog = dialog;
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }

    public Object getCallback() {
        return callback;
    }

    public View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(ResourceUtils.getLayoutId(getLayoutId()), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!initArgument(getArguments())) {
            close();
            return null;
        }
        containerView = new FrameLayout(getActivity());
        View content = getContentView();
        if (content != null) {
            containerView.addView(content);
        }
        fragmentView = containerView;
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        init();
        loadData();
        return fragmentView;
    }

    /** Binds the views of the current content: run again after the content was replaced. */
    public void init() {
        initView();
        initData();
        initListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenChange2Landscape();
        } else {
            screenChange2Portrait();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    public <T extends View> T findViewById(String name) {
        if (fragmentView == null) {
            return null;
        }
        return fragmentView.findViewById(ResourceUtils.getId(name));
    }

    /** Whether the page keeps the status bar visible above it. */
    public boolean isShowStatusBar() {
        return false;
    }

    /** Whether the status bar's icons are drawn dark (for a light page). */
    public boolean isStatusBarDarkMode() {
        return false;
    }

    public void back() {
        if (mainDialog != null) {
            mainDialog.popOrDismiss();
        }
    }

    public void close() {
        if (mainDialog != null) {
            mainDialog.dismissAllowingStateLoss();
        }
    }

    public boolean isLandscape() {
        Activity activity = getActivity();
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public Window getWindow() {
        Dialog dialog = mainDialog == null ? null : mainDialog.getDialog();
        if (dialog != null) {
            return dialog.getWindow();
        }
        return getActivity() == null ? null : getActivity().getWindow();
    }

    /** Keeps the page's content clear of the status bar while the page shows it. */
    public void fitStatusBar(View view) {
        if (view == null || !isShowStatusBar()) {
            return;
        }
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
    }

    public void screenChange2Landscape() {
    }

    public void screenChange2Portrait() {
    }

    public void hideKeyboard() {
        if (getActivity() != null && fragmentView != null) {
            SoftKeyboardUtils.hideSoftInput(getActivity(), fragmentView);
        }
    }
}

/*
 * Builds a full-screen dialog with no title, inflates its content view from a layout name, then
 * shows the content or dismisses at once when the subclass reports none. onStart sizes the window
 * to the screen and sets a translucent black or transparent background, the keyboard mode and the
 * enter animation before the subclass hook runs. A dismiss listener fires at most once per
 * registration.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import unnamed.ResourceUtils;

/**
 * A full-screen dialog that hosts the SDK's pages. The subclass names its layout, says whether it
 * has content and shows it; the back key goes to onBackPressed first.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    public OnDismissListener dismissListener;

    public abstract String getLayoutName();

    public abstract boolean isDialogEnabled();

    public abstract void onStartHook();

    public abstract void onStopHook();

    public abstract void onDestroyHook();

    public abstract void showContent();

    public abstract boolean hasContent();

    public boolean isTransparentBackground() {
        return false;
    }

    /**
     * By default the window pans so a focused field stays above the keyboard.
     */
    public int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    }

    public int getEnterAnimation() {
        return 0;
    }

    public int getExitAnimation() {
        return 0;
    }

    /** The back key closes the dialog unless a page handled it. */
    public boolean onBackPressed() {
        // Allowing state loss means a dismiss after the activity saved its state does not throw.
        dismissAllowingStateLoss();
        return true;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Acts only on key up: a dialog that can't be cancelled swallows back, and a
                // cancellable one asks onBackPressed, whose false leaves the press to the dialog's
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return !isCancelable() || onBackPressed();
                }
                // Back key down is consumed as well, so default handling never sees only half of a
                // press; other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtils.getLayoutId(getLayoutName()), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A subclass with nothing to show closes straight away instead of showing an empty dialog.
        if (hasContent()) {
            showContent();
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // #80000000 is black at about half alpha, dimming what lies behind.
            window.setBackgroundDrawable(new ColorDrawable(isTransparentBackground() ? Color.TRANSPARENT : Color.parseColor("#80000000")));
            window.setSoftInputMode(getSoftInputMode());
            // 0 means no custom animation, so the theme's own stays in effect.
            if (getEnterAnimation() != 0) {
                window.setWindowAnimations(getEnterAnimation());
            }
        }
        onStartHook();
    }

    @Override
    public void onStop() {
        super.onStop();
        onStopHook();
    }

    @Override
    public void onDestroy() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null && getExitAnimation() != 0) {
            dialog.getWindow().setWindowAnimations(getExitAnimation());
        }
        super.onDestroy();
        onDestroyHook();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The field is cleared before the call, so a second dismiss does not fire the same
        // listener again unless it was set anew.
        if (dismissListener != null) {
            OnDismissListener listener = dismissListener;
            dismissListener = null;
            listener.onDismiss(dialog);
        }
    }
}

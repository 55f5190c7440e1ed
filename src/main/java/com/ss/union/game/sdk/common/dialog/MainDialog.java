/*
 * Hosts a stack of child fragments inside a dialog and lets values in its arguments Bundle decide
 * how the dialog looks and behaves. The flow starts with setContent; showContent then puts that
 * fragment into the content container. Each later showFragment call hides the current fragment and
 * pushes the new one onto the child back stack. Back presses and popOrDismiss pop that stack, but
 * only while the resumed flag is set; otherwise the dialog is dismissed. Cancelability, background
 * transparency, soft-input mode and enter/exit animations are read from the arguments, and the
 * superclass value is used when a key is missing.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceUtils;

public class MainDialog extends BaseDialogFragment {
    /**
     * Root fragment, set with setContent before the dialog is shown and placed by showContent.
     */
    public BaseFragment content;

    /**
     * Set in onResume and cleared in onPause, so back-stack pops happen only between those two
     * callbacks.
     */
    public boolean resumed = false;

    public static final String KEY_FLOW_ANIMATION = "flow_animation";
    public static final String KEY_TRANSPARENT_BACKGROUND = "bundle_transparent_background";
    public static final String KEY_STATUS_BAR_STATUS = "bundle_status_bar_status";
    public static final String KEY_WINDOW_SOFT_INPUT_MODE = "bundle_window_soft_input_mode";
    public static final String KEY_CANCELABLE = "bundle_cancelable";
    /**
     * Reusable scratch Bundle for getChildFragments, which writes each probe index into it under
     * "key" before every lookup.
     */
    public final Bundle bundle = new Bundle();

    @Override
    public String getLayoutName() {
        return "lg_dialog_main";
    }

    @Override
    public boolean isDialogEnabled() {
        return true;
    }

    /**
     * Slide animations for pushed fragments: a new fragment enters from the right while the old
     * one leaves to the left, and a pop reverses both directions.
     */
    private FragmentTransaction beginAnimatedTransaction() {
        return getChildFragmentManager().beginTransaction().setCustomAnimations(
                ResourceUtils.getAnimId("lg_animator_slide_in_right"),
                ResourceUtils.getAnimId("lg_animator_slide_out_left"),
                ResourceUtils.getAnimId("lg_animator_slide_in_left"),
                ResourceUtils.getAnimId("lg_animator_slide_out_right"));
    }

    /**
     * A boolean stored under KEY_CANCELABLE overrides the superclass value, which is also the
     * default when there are no arguments or no such key.
     */
    @Override
    public boolean isCancelable() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getBoolean(KEY_CANCELABLE, super.isCancelable());
        }
        return super.isCancelable();
    }

    @Override
    public void onStartHook() {

    }

    @Override
    public void onDestroyHook() {

    }

    /**
     * The null old fragment makes showFragment replace the container contents without adding to
     * the back stack, so the root fragment is never popped.
     */
    @Override
    public void showContent() {
        if (content == null) {
            dismiss();
        }
        showFragment(null, content);
    }

    /**
     * Requires both arguments and content, as they are set in the queue's showDialog.
     */
    @Override
    public boolean hasContent() {
        return getArguments() != null && content != null;
    }

    /**
     * The top child fragment may consume the press first. Otherwise, with at least two children
     * and the dialog resumed, one entry is popped. With a single child the superclass handles the
     * press.
     */
    @Override
    public	boolean onBackPressed() {
        List<Fragment> fragments = getChildFragments();
        if (fragments.size() > 0) {
            Fragment top = fragments.get(fragments.size()-1);
            if (top instanceof BaseFragment && ((BaseFragment) top).onBackPressed()) {
                return true;
            }
            if (fragments.size() > 1 && resumed) {
                getChildFragmentManager().popBackStack();
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onStopHook() {

    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public boolean isTransparentBackground() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getBoolean(KEY_TRANSPARENT_BACKGROUND, super.isTransparentBackground());
        }
        return super.isTransparentBackground();
    }

    /**
     * containsKey is checked first, so an absent key always gives the superclass mode rather than
     * getInt's fallback.
     */
    @Override
    public int getSoftInputMode() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(KEY_WINDOW_SOFT_INPUT_MODE)) {
            return bundle.getInt(KEY_WINDOW_SOFT_INPUT_MODE, super.getSoftInputMode());
        }
        return super.getSoftInputMode();
    }

    /**
     * Maps the stored Animation.type to a window animation style. For example, TOP (1) gives the
     * enter_top style. DEFAULT (0), NONE (5), a missing key or an unmatched value such as 9 fall
     * back to the superclass.
     */
    @Override
    public int getEnterAnimation() {
        Bundle bundle = getArguments();
        int anim = OperationBuilder.Animation.DEFAULT.type;
        if (bundle != null) {
            anim = bundle.getInt(KEY_FLOW_ANIMATION, anim);
        }
        if (OperationBuilder.Animation.DEFAULT.type == anim || OperationBuilder.Animation.NONE.type == anim) {
            return super.getEnterAnimation();
        } else if (OperationBuilder.Animation.LEFT.type == anim) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_enter_left");
        } else if (OperationBuilder.Animation.RIGHT.type == anim) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_enter_right");
        } else if (OperationBuilder.Animation.BOTTOM.type == anim) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_enter_bottom");
        } else if (OperationBuilder.Animation.TOP.type == anim) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_enter_top");
        }
        return super.getEnterAnimation();
    }

    /**
     * Uses the same mapping as getEnterAnimation with the exit styles, so one KEY_FLOW_ANIMATION
     * value controls both directions.
     */
    @Override
    public int getExitAnimation() {
        Bundle bundle = getArguments();
        int anim = OperationBuilder.Animation.DEFAULT.type;
        if (bundle != null) {
            anim = bundle.getInt(KEY_FLOW_ANIMATION, anim);
        }
        if (OperationBuilder.Animation.DEFAULT.type == anim || OperationBuilder.Animation.NONE.type == anim) {
            return super.getExitAnimation();
        } else if (OperationBuilder.Animation.LEFT.type == anim) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_exit_left");
        } else if (OperationBuilder.Animation.RIGHT.type == anim) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_exit_right");
        } else if (OperationBuilder.Animation.BOTTOM.type == anim) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_exit_bottom");
        } else if (OperationBuilder.Animation.TOP.type == anim) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_exit_top");
        }
        return super.getExitAnimation();
    }

    /**
     * Goes back one fragment when there is more than one child and the dialog is resumed;
     * otherwise it closes the whole dialog.
     */
    public void popOrDismiss() {
        List<Fragment> fragments = getChildFragments();
        if (fragments.size() > 1 && resumed) {
            getChildFragmentManager().popBackStack();
        } else {
            dismiss();
        }
    }

    /**
     * Any failure in the lookup is swallowed, so callers get a possibly empty list and never an
     * exception.
     */
    public List<Fragment> getChildFragments() {
        List<Fragment> fragments = new ArrayList<>();
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
                // getFragments() is unavailable before API 26, so probe the fragments by index
                for (int i = 0; ; i++) {
                    // Probes indexes 0, 1, 2 and so on. The first index that yields no fragment,
                    // or throws, ends the loop.
                    bundle.putInt("key", i);
                    Fragment fragment = null;
                    try {
                        fragment = fragmentManager.getFragment(bundle, "key");
                    } catch (Exception e) {
                    }
                    if (fragment == null) {
                        break;
                    } else {
                        fragments.add(fragment);
                    }
                }
            }else{
                // Copies into the local list, so callers can index it without touching the
                // manager's own collection.
                fragments.addAll(fragmentManager.getFragments());
            }
        } catch (Throwable t) {
            // ignore
        }

        return fragments;
    }

    /**
     * Does nothing when newFragment is null. Otherwise the fragment is bound to this dialog before
     * its transaction is committed.
     */
    public void showFragment(BaseFragment oldFragment, BaseFragment newFragment) {
        if (newFragment != null) {
            newFragment.bind(this);
            // With no old fragment the container is replaced outright and nothing is added to the
            // back stack. The fragment's simple class name becomes its tag.
            if (oldFragment == null) {
                getChildFragmentManager().beginTransaction().replace(
                        ResourceUtils.getId("lg_main_dialog_content"),
                        newFragment, newFragment.getClass().getSimpleName())
                        .commitAllowingStateLoss();
            } else {
                String tag = newFragment.getClass().getSimpleName();
                // The old fragment is hidden rather than removed, so popping this back-stack entry
                // shows it again. commitAllowingStateLoss still commits after the host's state has
                // been saved.
                beginAnimatedTransaction().hide(oldFragment).add(
                        ResourceUtils.getId("lg_main_dialog_content"), newFragment,
                        tag).addToBackStack(null).commitAllowingStateLoss();
            }
        }
    }

    public void setContent(BaseFragment fragment) {
        this.content = fragment;
    }
}

/*
 * Collects a fragment and an arguments Bundle through chained setters, then hands them to a
 * singleton queue that shows them as a MainDialog. Most setters write keys that MainDialog reads
 * back: cancelable, transparent background, soft-input mode and animation. The queue shows a
 * dialog at once on the top activity. When no activity is available, or showing fails while the
 * app is in the background, the builder is parked in a pending list. The pending list is drained
 * one entry at a time whenever an activity resumes or a shown dialog is dismissed.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityMonitor;
import unnamed.LogUtils;
import unnamed.ProcessUtils;

public class OperationBuilder {

    /**
     * The type values are what is stored under KEY_FLOW_ANIMATION and compared in MainDialog's
     * animation getters.
     */
    public enum Animation {
        DEFAULT(0), TOP(1), LEFT(2), RIGHT(3), BOTTOM(4), NONE(5);
        public int type = 0;
        Animation(int type) {
            this.type = type;
        }
    }

    public static final String TAG = "Core_OperationBuilder";

    public BaseFragment fragment;

    public Bundle args = new Bundle();

    /**
     * The status-bar flag starts as true; hideStatusBar switches it to false.
     */
    public OperationBuilder(BaseFragment fragment) {
        this.fragment = fragment;
        args.putBoolean(MainDialog.KEY_STATUS_BAR_STATUS, true);
    }

    public OperationBuilder setSoftInputAdjustPan() {
        return setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public OperationBuilder setSoftInputAdjustResize() {
        return setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * A null animation leaves any earlier value in place.
     */
    public OperationBuilder setAnimation(Animation animation) {
        if (animation != null) {
            args.putInt(MainDialog.KEY_FLOW_ANIMATION, animation.type);
        }
        return this;
    }

    public static BaseFragment getFragment(OperationBuilder operationBuilder){
        return operationBuilder.fragment;
    }

    public static Bundle getArguments(OperationBuilder operationBuilder){
        return operationBuilder.args;
    }

    /**
     * putAll overwrites keys already set, so values written by earlier calls, such as the
     * cancelable flag, can be replaced. The last call for a key wins.
     */
    public OperationBuilder addArguments(Bundle bundle) {
        if (bundle != null) {
            args.putAll(bundle);
        }
        return this;
    }

    public OperationBuilder withInt(String key, int value) {
        args.putInt(key, value);
        return this;
    }

    public OperationBuilder withBundle(String key, Bundle value) {
        args.putBundle(key, value);
        return this;
    }


    public OperationBuilder withParcelable(String key, Parcelable value) {
        args.putParcelable(key, value);
        return this;
    }

    public OperationBuilder withString(String key, String value) {
        args.putString(key, value);
        return this;
    }




    public OperationBuilder withParcelableList(String key, ArrayList<Parcelable> value) {
        args.putParcelableArrayList(key, value);
        return this;
    }



    public OperationBuilder withBoolean(String key, boolean value) {
        args.putBoolean(key, value);
        return this;
    }



    public OperationBuilder withStringArray(
        String key, String[] value) {
        args.putStringArray(key, value);
        return this;
    }



    public OperationBuilder setCancelable(boolean value) {
        return withBoolean(MainDialog.KEY_CANCELABLE, value);
    }

    /**
     * Shows the dialog immediately when possible; otherwise it is queued as described in
     * DialogQueue.showDialog.
     */
    public void show() {
        DialogQueue.INSTANCE.showDialog(this);
    }

    public OperationBuilder hideStatusBar() {
        args.putBoolean(MainDialog.KEY_STATUS_BAR_STATUS, false);
        return this;
    }

    public OperationBuilder setSoftInputMode(int softInputMode) {
        args.putInt(MainDialog.KEY_WINDOW_SOFT_INPUT_MODE, softInputMode);
        return this;
    }

    public OperationBuilder setTransparentBackground() {
        args.putBoolean(MainDialog.KEY_TRANSPARENT_BACKGROUND, true);
        return this;
    }


    /**
     * The single INSTANCE registers its activity callback when it is constructed, at the first use
     * of DialogQueue.
     */
    public static class DialogQueue {
        public static DialogQueue INSTANCE = new DialogQueue();

        public final List<OperationBuilder> pendingBuilders = new ArrayList<>();

        public DialogQueue() {
            ActivityMonitor.registerCallback(new ActivityMonitor.Callback() {
                @Override
                public void onActivityResumed(Activity activity) {
                    showNextPending();
                }

                @Override
                public void onActivityPaused() {

                }
            });
        }

        /**
         * Takes the most recently queued builder, so pending dialogs are shown newest first and
         * only one per trigger.
         */
        private void showNextPending() {
            LogUtils.print(TAG, "scheduleShowDialog isEmpty: " + pendingBuilders.isEmpty());
            if (!pendingBuilders.isEmpty()) {
                showDialog(pendingBuilders.remove(pendingBuilders.size() - 1));
            }
        }

        private void showDialog(OperationBuilder queuedBuilder) {
            try {
                Activity activity = ActivityMonitor.getTopActivity();
                LogUtils.print(TAG, "dialog try show\uff1a" + (activity != null ? activity.getClass().getSimpleName() : null));
                if (activity != null) {
                    LogUtils.print(TAG, "dialog try show\uff1a" + getFragment(queuedBuilder).getClass().getSimpleName());
                    // A new MainDialog is built for each request, and this builder's Bundle
                    // becomes its arguments.
                    MainDialog dialog = new MainDialog();
                    dialog.setContent(getFragment(queuedBuilder));
                    dialog.setArguments(getArguments(queuedBuilder));
                    dialog.show(activity.getFragmentManager(), "lg_dialog");
                    // The listener is attached after show, and each dismissal pulls the next
                    // pending builder.
                    dialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            showNextPending();
                        }
                    });
                } else {
                    LogUtils.print(TAG, "dialog show but activity is null");
                    pendingBuilders.add(queuedBuilder);
                }
            } catch (Throwable t) {
                // A failure while the app is in the background re-queues the builder for the next
                // activity resume. A failure in the foreground is only logged, and the request is
                // dropped.
                if (!ProcessUtils.isAppForeground()) {
                    LogUtils.print(TAG, "dialog show exception appIsForeground = false");
                    pendingBuilders.add(queuedBuilder);
                } else {
                    LogUtils.print(TAG, "dialog show exception appIsForeground = true " + Log.getStackTraceString(t));
                }
            }
        }
    }
}

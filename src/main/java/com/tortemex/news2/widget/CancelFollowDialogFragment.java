/*
 * Shows a full-screen dialog holding one cancel-follow panel placed just above or below a given
 * view, and unsubscribes the item when that panel is tapped. newInstance stores the target view's
 * window position and inner height in the arguments, and onCreate reads them back into fields.
 * onCreateView hides one of the two arrows and places the panel once it has been laid out. A tap
 * outside the panel dismisses the dialog; a tap inside calls SubscribeManager.unsubscribe, whose
 * callback dismisses on either outcome and, on success, records a statistic and sends a local
 * broadcast.
 */
package com.tortemex.news2.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.AddSubscribeBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import unnamed.DeviceInfoUtils;
import unnamed.DensityUtil;
import unnamed.ThemeUtil;
import unnamed.SubscribeManager;
import unnamed.ViewUtils;

@NBSInstrumented
public class CancelFollowDialogFragment extends DialogFragment {

    /**
     * Window Y of the target's content top, read from the arguments; layoutContent overwrites it
     * in place with the panel's own Y.
     */
    private int targetViewY;
    /**
     * Target height less its vertical padding; layoutContent adds it to the Y to put the panel
     * just below the view.
     */
    private int targetViewHeight;

    private ViewGroup contentContainer;
    private View topArrowImg;
    private View bottomArrowImg;

    /**
     * Item to unsubscribe; when it is null, a tap on the panel only dismisses.
     */
    private AddSubscribeBean subscribeBean;
    /**
     * Picks the statistic action type on success.
     */
    private boolean isCancelFollowWemedia;

    /**
     * Records the target's content box in window coordinates: y is the location plus top padding,
     * and height is the measured height minus both vertical paddings. For example, a view at
     * window y 900 with 10px top and bottom padding and a measured height of 120 gives y 910 and
     * height 100. With a null view no position keys are stored, onCreate reads 0 for both, and the
     * panel goes at the top.
     */
    public static CancelFollowDialogFragment newInstance(View targetView, AddSubscribeBean subscribeBean, boolean isCancelFollowWemedia) {
        Bundle args = new Bundle();
        if (targetView != null) {
            int[] location = new int[2];
            targetView.getLocationInWindow(location);
            int x = location[0] + targetView.getPaddingLeft();
            int y = location[1] + targetView.getPaddingTop();
            // Measured height is 0 until the view has been measured, so the view should already be
            // laid out.
            int height = targetView.getMeasuredHeight() - targetView.getPaddingTop() - targetView.getPaddingBottom();
            args.putInt("param_target_view_x", x);
            args.putInt("param_target_view_y", y);
            args.putInt("param_target_view_height", height);
        }
        args.putSerializable("param_subscribe_bean", subscribeBean);
        args.putBoolean("param_is_cancel_follow_wemedia", isCancelFollowWemedia);
        CancelFollowDialogFragment fragment = new CancelFollowDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Context context = getContext();
        final Dialog dialog = new Dialog(context, R.style.MyDialogActivityTheme);
        DeviceInfoUtils.setCutoutMode(context, dialog);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing start and end calls bracket this method, so the end call is also made on the
        // early return.
        NBSTraceEngine.startTracingInFragment(getClass().getName());

        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
            return;
        }

        subscribeBean = (AddSubscribeBean) args.getSerializable("param_subscribe_bean");
        targetViewY = args.getInt("param_target_view_y");
        targetViewHeight = args.getInt("param_target_view_height");
        // Defaults to true when the key is absent.
        isCancelFollowWemedia = args.getBoolean("param_is_cancel_follow_wemedia", true);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.widget.CancelFollowDialogFragment");
        super.onResume();
        setCancelable(true);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window fills the width and the real screen height, so the root view, whose tap
        // dismisses, covers the whole display. The dim is 0.4 in night mode and 0.3 otherwise.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DeviceInfoUtils.getRealScreenHeight(IfengNewsApp.getInstance());
        params.dimAmount =  ThemeUtil.isNightMode() ? 0.4F : 0.3F;
        window.setAttributes(params);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.widget.CancelFollowDialogFragment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.widget.CancelFollowDialogFragment", container);
        // Inflated with no parent, so the root's XML layout params are ignored and the window size
        // set in onResume decides its size.
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.cancel_follow_dialog_content_view, null);
        contentView.setOnClickListener(this::onRootClick);
        contentContainer = contentView.findViewById(R.id.content_container);
        topArrowImg = contentView.findViewById(R.id.top_arrow_img);
        bottomArrowImg = contentView.findViewById(R.id.bottom_arrow_img);
        // The container has its own listener, so a tap inside it reaches cancelFollow instead of
        // the root's dismiss.
        contentContainer.setOnClickListener(this::onContentContainerClick);

        // Must run after the three views above have been found.
        setupArrowPosition();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.widget.CancelFollowDialogFragment");
        return contentView;
    }

    private void onRootClick(View v) {
        dismiss();
    }

    private void onContentContainerClick(View v) {
        cancelFollow();
    }

    /**
     * Chooses the side by comparing the target's Y with half the screen height. On a 2000px
     * screen, Y 1200 is in the lower half, so the bottom arrow shows and the panel goes above; Y
     * 600 shows the top arrow and puts the panel below. Placement is posted because the
     * container's height is 0 until it has been laid out.
     */
    private void setupArrowPosition() {
        int screenHeight = DensityUtil.getScreenHeight(IfengNewsApp.getInstance().getApplicationContext());
        final boolean isLowerHalf = targetViewY > screenHeight / 2;
        topArrowImg.setVisibility(isLowerHalf ? View.GONE : View.VISIBLE);
        bottomArrowImg.setVisibility(isLowerHalf ? View.VISIBLE : View.GONE);
        contentContainer.post(() -> layoutContent(isLowerHalf));
    }

    /**
     * Moves the panel above the target by subtracting its own height, or below it by adding the
     * target's height. For example, Y 1200 with a 300px panel gives 900, and Y 600 with a 100px
     * target gives 700. The panel is made visible only after it has been placed.
     */
    private void layoutContent(boolean isLowerHalf) {
        if (isLowerHalf) {
            targetViewY -= contentContainer.getHeight();
        } else {
            targetViewY += targetViewHeight;
        }
        contentContainer.setY(targetViewY);
        contentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * If ViewUtils reports the fragment gone, nothing happens. With no bean or no context the
     * dialog just dismisses. The id and category name are captured as finals for the callback.
     */
    private void cancelFollow() {
        if (ViewUtils.isFragmentGone(this)) {
            return;
        }
        Context context = getContext();
        if (subscribeBean == null || context == null) {
            dismissAllowingStateLoss();
            return;
        }

        final String id = subscribeBean.getId();
        final String cateName = subscribeBean.getCateName();

        SubscribeManager.SubscribeCallback callback = new SubscribeManager.SubscribeCallback() {
            @Override
            public void onSuccess() {
                // dismissAllowingStateLoss does not throw if the host's state has already been
                // saved by the time the callback runs.
                dismissAllowingStateLoss();
                // The action type depends on isCancelFollowWemedia, and the source is the category
                // name URL-encoded as UTF-8.
                new ActionStatistic.Builder()
                        .addId(id)
                        .addType(isCancelFollowWemedia ? StatisticUtil.StatisticRecordAction.btnunsub : StatisticUtil.StatisticRecordAction.unbtnset)
                        .addPty(StatisticUtil.StatisticPageType.ch.toString())
                        .addSrc(StringUtil.encodeGetParamsByUTF_8(cateName))
                        .builder()
                        .runStatistics();
                // Sent through LocalBroadcastManager with the captured context, so only receivers
                // inside the app get it.
                Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onFailure() {
                dismissAllowingStateLoss();
            }
        };
        // Unsubscribes by the bean's follow id, which is separate from the id recorded in the
        // statistic.
        SubscribeManager.unsubscribe(subscribeBean.getFollowId(), callback, true);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // An instance that is already added is dismissed and then shown again. Any exception from
        // the transaction, such as showing after the host's state is saved, is printed instead of
        // thrown.
        try {
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change closes the dialog, because the stored target Y belongs to the
        // old layout.
        dismissAllowingStateLoss();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.widget.CancelFollowDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.widget.CancelFollowDialogFragment");
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}

/*
 * Shows a rolling feed of message rows. Once a second, the handler appends a row built from the
 * message at currentIndex and wraps the index back to the start after the last message. The layout
 * transition fades each new row in. When four or more children exist, the start of that fade-in
 * fades the first row, and its end removes that row. Scrolling starts on attach and on the host
 * activity's resume, and stops on detach, pause or destroy. updateMessages replaces the data and
 * restarts the feed from the first message.
 */
package com.tortemex.news2.widget;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.TheatreChannelItemMessage;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;

import java.util.ArrayList;

import unnamed.ActivityUtil;
import unnamed.DensityUtil;
import unnamed.ListUtils;

public class DanMuLinearLayout extends LinearLayout {

    /**
     * Delay in milliseconds between two added rows.
     */
    public static final int SCROLL_INTERVAL_MS = 1000;
    /**
     * Index into messages of the next row to add. It wraps to 0 after the last message.
     */
    public int currentIndex = 0;

    /**
     * The view's own copy of the row data, replaced as a whole by updateMessages.
     */
    public final ArrayList<TheatreChannelItemMessage> messages = new ArrayList<>();

    /**
     * The activity == getContext() checks match only when the view's context is the activity
     * object itself. Under any other context, scrolling follows only attach and detach.
     */
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            if (activity == getContext()) {
                startScrolling();
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            if (activity == getContext()) {
                stopScrolling();
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            if (activity == getContext()) {
                stopScrolling();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    final LinearLayout itemView = createItemView();
                    if (itemView != null) {
                        addView(itemView);
                    }
                    // The index advances even when no row was built. With 3 messages, for example,
                    // 2 becomes 3 and wraps to 0.
                    currentIndex++;
                    if (currentIndex >= messages.size()) {
                        currentIndex = 0;
                    }
                    // Each tick schedules the next one, so rows keep coming until stopScrolling
                    // clears the queue.
                    sendEmptyMessageDelayed(0, SCROLL_INTERVAL_MS);
                    break;
                case 1:
                    // The fade lasts as long as the appearing animation, so the top row fades
                    // while the new row fades in. This message is sent only when at least four
                    // children exist, so child 0 is present.
                    getChildAt(0).animate().alpha(0).setDuration(layoutTransition.getDuration(LayoutTransition.APPEARING)).start();
                    break;
                case 2:
                    // With layoutTransition installed, this removal also runs the DISAPPEARING
                    // animator set up in setupAnimations.
                    removeViewAt(0);
                    break;
            }
        }
    };

    /**
     * Built during field initialization, before the constructor calls setupAnimations. The handler
     * reads it only when message 1 arrives, later on.
     */
    public final LayoutTransition layoutTransition = new LayoutTransition();

    public DanMuLinearLayout(Context context) {
        this(context, null);
    }

    public DanMuLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanMuLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAnimations();
    }

    private void setupAnimations() {
        // The null target is filled in by LayoutTransition with each child it animates.
        final ObjectAnimator appearingAnimator = ObjectAnimator.ofFloat(null, "alpha", 0, 1);
        appearingAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A count of 4 or more means the newly added row is at least the fourth. Fading the
                // top on start and removing it on end keeps the row count from growing.
                if (getChildCount() >= 4) {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Suppose three rows are shown and a fourth is added. Its fade-in starts the fade
                // of row 0, and its end removes row 0, leaving three rows again.
                if (getChildCount() >= 4) {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Keeps the transition from also animating ancestor layouts when this layout's size
        // changes.
        layoutTransition.setAnimateParentHierarchy(false);
        layoutTransition.setAnimator(LayoutTransition.APPEARING, appearingAnimator);

        // Alpha runs 1 to 0.5 to 0 over the transition's default disappearing duration.
        final Animator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(null,
                PropertyValuesHolder.ofFloat("alpha", 1, 0.5f, 0))
                .setDuration(layoutTransition.getDuration(LayoutTransition.DISAPPEARING));
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, alphaAnimator);
        setLayoutTransition(layoutTransition);
    }

    private LinearLayout createItemView() {
        // Returns null for an empty list, an index past the end or a null message, and the handler
        // then adds nothing.
        if (ListUtils.isEmpty(messages) || currentIndex >= messages.size()) {
            return null;
        }
        TheatreChannelItemMessage message = messages.get(currentIndex);
        if (message == null) {
            return null;
        }

        final Context context = getContext();
        final LinearLayout linearLayout = new LinearLayout(context);
        // Each row wraps its content, is centered vertically and has 6dp below it. Inside are a
        // 16dp avatar and a single line of white 11sp text cut with an ellipsis.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.bottomMargin = DensityUtil.dp2px(6);
        linearLayout.setOrientation(HORIZONTAL);

        final GalleryListRecyclingImageView icon = new GalleryListRecyclingImageView(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                DensityUtil.dp2px(16),
                DensityUtil.dp2px(16));
        params1.leftMargin = DensityUtil.dp2px(3);
        params1.topMargin = DensityUtil.dp2px(3);
        params1.bottomMargin = DensityUtil.dp2px(3);
        params1.gravity = Gravity.CENTER_VERTICAL;
        icon.setLayoutParams(params1);

        final TextView textView = new TextView(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.leftMargin = DensityUtil.dp2px(4);
        params2.topMargin = DensityUtil.dp2px(3);
        params2.bottomMargin = DensityUtil.dp2px(3);
        params2.rightMargin = DensityUtil.dp2px(10);
        textView.setLayoutParams(params2);
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(1);
        textView.setMinHeight(DensityUtil.dp2px(16));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setTextSize(11);
        textView.setIncludeFontPadding(false);

        ChannelItemRenderUtil.loadDefaultImage(context, message.getAvatar(), icon);
        SpannableString sp = new SpannableString(message.getContent());
        textView.setText(ChannelItemRenderUtil.buildScaledSpannable(context, sp, 11, false));

        linearLayout.addView(icon);
        linearLayout.addView(textView);

        linearLayout.setBackgroundResource(R.drawable.theatre_entry_be_displaying_bg);

        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    private void stopScrolling() {
        // The null token drops pending ticks along with any queued fade or remove, so a stopped
        // view gets no later changes.
        handler.removeCallbacksAndMessages(null);
    }

    private void startScrolling() {
        // With no messages nothing is scheduled.
        if (ListUtils.isNotEmpty(messages)) {
            // Removing a pending tick first stops repeated starts (from attach, resume and
            // updateMessages) from queueing two ticks and doubling the pace.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, SCROLL_INTERVAL_MS);
        }
    }

    public void updateMessages(ArrayList<TheatreChannelItemMessage> messages) {
        ActivityUtil.showView(this);
        // Resetting the index makes rows start from the first new message. The elements are
        // copied, so later changes to the caller's list do not reach the feed.
        currentIndex = 0;
        this.messages.clear();
        this.messages.addAll(messages);
        startScrolling();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startScrolling();
        // The callbacks registered on the Application hold this view. Unregistering them in
        // onDetachedFromWindow releases it.
        Application application = (Application) getContext().getApplicationContext();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here means no handler message touches the view after it has left the window.
        stopScrolling();
        Application application = (Application) getContext().getApplicationContext();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}

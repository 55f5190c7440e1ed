/*
 * Shows a push-reminder banner that slides in, then slides out and detaches itself from its parent
 * when the user taps open or close or after an automatic delay. setContent fills the title and
 * keeps a push id, and show() posts the slide-in. Both slides move the inner open layout by
 * animating its bottom margin between minus its own height and the view height minus its height.
 * DismissHandler holds the pending auto-hide message: animateShow creates it if needed,
 * animateHide clears its messages, and it is set to null once hiding ends. An application-wide
 * lifecycle callback, registered at construction, tears the banner down when its hosting activity
 * is destroyed.
 */
package com.tortemex.news2.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AppLogger;
import unnamed.PushUtils;

/**
 * @Description : 消息推送提示浮动框
 */
@NBSInstrumented
public class FloatPushView extends RelativeLayout implements View.OnClickListener {
    private final String logTag = FloatPushView.class.getSimpleName().toString();
    /**
     * Delay in milliseconds, 15 seconds, between each show and its automatic hide.
     */
    private final int autoHideDelayMs = 15000;//自动隐藏时长
    /**
     * What-code of the auto-hide message; DismissHandler reacts only to this value.
     */
    private final int dismissWhat = 666; //自动隐藏msg.what
    private ImageView closeIcon;
    private TextView openText;
    private TextView titleText;
    private RelativeLayout openLayout;
    /**
     * Non-null from a show until hiding finishes or teardown runs; null means no auto-hide is
     * queued.
     */
    private DismissHandler dismissHandler;
    /**
     * Set only by setContent with a non-empty id; when it is empty, no statistics are recorded on
     * show or on the open tap.
     */
    private String pushId;

    /**
     * Of these callbacks only onActivityDestroyed does any work; the rest are empty.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Callbacks fire for every activity in the application, so the reference comparison
            // keeps this to the activity hosting the view; the cast assumes the view's context is
            // an Activity.
            if ((Activity) getContext() == activity) {
                AppLogger.verbose(logTag, "onActivityDestroyed.......");
                Application app = (Application) getContext().getApplicationContext();
                if (app != null) {
                    // Unregistering stops the application from calling back into, and keeping a
                    // reference to, a view whose activity is gone.
                    app.unregisterActivityLifecycleCallbacks(this);
                }
                cancelAndRemove();
            }
        }
    };

    public FloatPushView(Context context) {
        this(context, null);
    }

    public FloatPushView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FloatPushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor reaches this one through the this(...) chain, so inflation and
        // registration run exactly once per instance.
        initViews();
    }

    private void initViews() {
        // Passing true attaches the inflated children directly to this RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.float_push_layout, this, true);
        openLayout = findViewById(R.id.float_push_open_rlv);
        titleText = findViewById(R.id.float_push_title_tv);
        openText = findViewById(R.id.float_push_open_tv);
        closeIcon = findViewById(R.id.float_push_close_iv);
        openLayout.setOnClickListener(this);
        openText.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        // Each instance registers its own callback, which is removed only when its activity is
        // destroyed.
        Application app = (Application) getContext().getApplicationContext();
        if (app != null) {
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    private void animateHide() {
        if (dismissHandler != null) {
            // Drops the pending auto-hide so the timer cannot start a second hide while this one
            // runs.
            dismissHandler.removeCallbacksAndMessages(null);
        }
        int end = -openLayout.getHeight();
        // Slides from the shown position to fully hidden over 500 ms; with a view height of 800
        // and an open layout of 200, the margin goes from 600 to -200.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getHeight() - openLayout.getHeight(), end);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(animation -> FloatPushView.this.onHideAnimationUpdate(animation));
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (dismissHandler != null) {
                    // Clearing the handler marks that no auto-hide is pending; the next show
                    // creates a new one.
                    dismissHandler = null;
                }
                removeFromParent();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    private void onHideAnimationUpdate(ValueAnimator animation) {
        // The animated value is an Integer because the animator was built with ofInt.
        int top = (int) animation.getAnimatedValue();
        MarginLayoutParams lp = (MarginLayoutParams) openLayout.getLayoutParams();
        lp.bottomMargin = top;
        // Reassigning the params makes the view lay out again with the new margin; the cast
        // assumes margin-capable params.
        openLayout.setLayoutParams(lp);
    }

    private void removeFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public void show() {
        // Deferred through the view's message queue so the view can be measured first; heights
        // read while still zero would give an animation from 0 to 0.
        post(() -> {
            animateShow();
        });
    }

    private void animateShow() {

        // Mirror of the hide slide: with heights 800 and 200, the margin runs from -200 to 600
        // over 500 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(-openLayout.getHeight(), getHeight() - openLayout.getHeight());
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(animation -> FloatPushView.this.onShowAnimationUpdate(animation));
        valueAnimator.start();

        if (dismissHandler == null) {
            dismissHandler = new DismissHandler();
        }
        // Each show queues one more delayed message, so the banner starts hiding 15 seconds later
        // unless a tap hides it first.
        dismissHandler.sendEmptyMessageDelayed(dismissWhat, autoHideDelayMs);
        if (!TextUtils.isEmpty(pushId)) {
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.push_remind).addId(pushId).start();
        }
    }

    private void onShowAnimationUpdate(ValueAnimator animation) {
        int top = (int) animation.getAnimatedValue();
        MarginLayoutParams lp = (MarginLayoutParams) openLayout.getLayoutParams();
        lp.bottomMargin = top;
        openLayout.setLayoutParams(lp);
    }

    public void setContent(String title, String id) {
        // TextUtils.isEmpty treats null as empty, so a null or empty title or id leaves the
        // previous value in place.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(id)) {
            pushId = id;
        }
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole click handling.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // openLayout is also registered as a listener, but its id falls through to the default
        // branch and does nothing.
        switch (v.getId()) {
            case R.id.float_push_open_tv:
                if (!TextUtils.isEmpty(pushId)) {
                    ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.push_on).addId(pushId).start();
                }
                animateHide();
                // The hide is started before the notification check, which receives the hosting
                // activity through a cast of the context.
                PushUtils.checkNotificationEnabled((Activity) getContext());
                break;
            case R.id.float_push_close_iv:
                animateHide();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Removes the banner at once, without animation, and only while a handler exists.
     */
    private void cancelAndRemove() {
        if (dismissHandler != null) {
            dismissHandler.removeCallbacksAndMessages(null);
            dismissHandler = null;
            removeFromParent();
        }
    }

    /**
     * Created on the UI thread from animateShow, so the Handler binds to that thread's looper; as
     * an inner class it holds a reference to the view.
     */
    class DismissHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == dismissWhat) {
                animateHide();
            }
        }
    }
}

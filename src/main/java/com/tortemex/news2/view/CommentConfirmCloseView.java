/*
 * Panel with two close choices. "Only this time" increments AppConfig.commentCloseOnceCount.
 * "Always" passes false to AppSettings.setDocHotCommentTipCloseSetting and shows a toast. Both
 * choices log an action statistic tagged with staticId and slide the panel out. The panel slides
 * in and out by animating its bottom margin between minus its own height and 0, so its layout
 * params must be RelativeLayout.LayoutParams or the cast throws.
 */
package com.tortemex.news2.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.ToastUtil;

@NBSInstrumented
public class CommentConfirmCloseView extends RelativeLayout implements View.OnClickListener {

    private TextView onlyThisTimeView;
    private TextView alwaysView;
    private Context context;
    /**
     * Id attached to both statistics; it stays null unless setStaticId is called before a tap.
     */
    private String staticId;

    public CommentConfirmCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    private void initViews() {
        // The layout is inflated and attached to this view during construction, so both option
        // views exist before any click can arrive.
        View rootView = LayoutInflater.from(context).inflate(R.layout.comment_close_confirm_view, this, true);
        alwaysView = rootView.findViewById(R.id.tv_close_comment_confirm_always);
        alwaysView.setOnClickListener(this);

        onlyThisTimeView = rootView.findViewById(R.id.tv_close_comment_confirm_only_this_time);
        onlyThisTimeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_close_comment_confirm_only_this_time:
                hideWithAnimation();
                // Static counter, so the count is shared by every instance of this panel for the
                // life of the process.
                AppConfig.commentCloseOnceCount++;

                ActionStatistic.newActionStatistic()
                        .addType(StatisticUtil.StatisticRecordAction.once)
                        .addId(staticId)
                        .start();
                break;
            case R.id.tv_close_comment_confirm_always:
                hideWithAnimation();
                AppSettings.setDocHotCommentTipCloseSetting(false);

                ActionStatistic.newActionStatistic()
                        .addType(StatisticUtil.StatisticRecordAction.always)
                        .addId(staticId)
                        .start();

                ToastUtil.getInstance(context).showToast("在设置-阅读设置中可再次开启");
                break;
            default:
                break;
        }
		NBSActionInstrumentation.onClickEventExit();
    }

	/**
	 * INVISIBLE keeps the view in layout so it gets a real height, and posting defers animateIn
	 * until after that layout pass, when getHeight is no longer 0 on first show.
	 */
	public void showWithAnimation() {
        setVisibility(View.INVISIBLE);
        post(() -> animateIn());
    }

    private void animateIn() {
        int height = getHeight();
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // The bottom margin starts at -height, offsetting the panel by its full height, then
        // animates back to 0 over 250 ms.
        int initialBottomMargin = -height;
        layoutParams.bottomMargin = initialBottomMargin;
        setLayoutParams(layoutParams);
        setVisibility(View.VISIBLE);

        ValueAnimator animator = ValueAnimator.ofInt(initialBottomMargin, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                layoutParams.bottomMargin = value;
                setLayoutParams(layoutParams);
            }
        });
        animator.start();
    }

	/**
	 * Posted, like the show path, so it runs after any pending layout and reads a measured height.
	 */
	public void hideWithAnimation() {
        post(() -> animateOut());
    }

    private void animateOut() {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        final int height = getHeight();

        ValueAnimator animator = ValueAnimator.ofInt(0, -height);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                layoutParams.bottomMargin = value;
                setLayoutParams(layoutParams);
                // ValueAnimator delivers its exact end value on the last frame, so this hides the
                // view once the slide finishes. With a height of 0, the first frame already
                // matches and the view goes GONE at once.
                if (value == -height) {
                    setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }
}

/*
 * A draggable floating reading timer whose ring fills in timed stages and, when full, reports a
 * reading reward and animates the result. resumeAnimation starts a linear ValueAnimator toward the
 * next stage boundary. Each frame goes through onAnimationUpdate into the widget's degree, and the
 * end callback runs onDegreeEnd, which shows tips, checks the one-hour total and, at 360 degrees,
 * either prompts for login or calls reportReadReward. Per-article progress lives in the static
 * timerRecords map keyed by document id, which every instance shares and saveTimerState writes to
 * preferences. A touch either drags the view by its right and top margins, snapping it to a side
 * on release, or fires the click listener.
 */
package com.tortemex.news2.widget.videoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.goldcoinfeedback.FeedCallbackBean;
import com.tortemex.news2.widget.TimerWidgetView;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtil;
import com.google.gson.Gson;
import unnamed.LoginManager;
import unnamed.PreferenceUtil;
import unnamed.ReadRewardReporter;
import unnamed.RequestHelper;
import unnamed.SimpleToast;
import unnamed.DeviceInfoUtils;
import unnamed.StatusBarUtil;
import unnamed.AppStateUtil;

@NBSInstrumented
public class TimerCircleView extends RelativeLayout implements ValueAnimator.AnimatorUpdateListener {

	private TimerWidgetView widgetView;
	private TextView tipText;
	private ImageView iconView;
	private int measuredWidth;
	private int measuredHeight;

	private int rightMargin;
	private int topMargin;

	/**
	 * Field initialisers run after the superclass constructor, so getContext() is already
	 * available here; both sizes are read once, when the view is built.
	 */
	private int screenWidth = DeviceInfoUtils.getScreenWidth(getContext());
	private int screenHeight = DeviceInfoUtils.getScreenHeight(getContext());

	/**
	 * The one popup currently shown; showToast closes any previous one before replacing it, and
	 * animateToNextStep closes it when a new stage starts.
	 */
	private ToastPopup toast;

	private boolean timerActive;

	/**
	 * Reset to 0 at each stage end, set to totalDegreeUnits (30) when the lap completes while
	 * logged out, and loaded from the article's record by getLastParams.
	 */
	public int rewardSeconds = 0;

	public boolean touching = false;

	private View.OnClickListener widgetClickListener;

	/**
	 * Set once the finger moves more than 3 px; on ACTION_UP it decides between snapping and
	 * clicking.
	 */
	private boolean dragging;
	private int touchDownX;
	private int touchDownY;

	/**
	 * Animator for the current stage. Android calls onAnimationEnd after onAnimationCancel too, so
	 * animationCancelled lets the end callback tell a cancel from a natural finish.
	 */
	private ValueAnimator animator;
	private boolean animationCancelled;
	private AnimatorListenerAdapter animatorListener;

	/**
	 * The drag clamps keep the view bottomMargin above the screen bottom and edgeMargin from each
	 * side; both values are computed once, at class load.
	 */
	private static final int bottomMargin = DensityUtil.dpToPx(80);
	private static final int edgeMargin = DensityUtil.dpToPx(8);

	/**
	 * Below this laid-out height, onLayout makes the view INVISIBLE.
	 */
	private int hideThreshold = DensityUtil.dpToPx(64);

	private static int totalDegreeUnits = 0;// 360度对应的秒数，目标耗时
	private static int degreePerUnit = 0; // 每个单位旋转的度数(每秒旋转的度数)

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * Static, so all instances share one map; getTotalTimerSeconds sums it.
	 */
	public static Map<String, TimerRecord> timerRecords = new HashMap<String, TimerCircleView.TimerRecord>();
	/**
	 * Once true, reportTimeOver is not sent again; saveTimerState persists it.
	 */
	public static boolean hourRewardRequested;
	public static boolean timeTooLongTipShown;
	/**
	 * Read once at class load; onDegreeEnd asks LoginManager directly instead.
	 */
	public static boolean loggedIn = LoginManager.getInstance().isLoggedIn();

	public static int savedRightMargin = -1;
	public static int savedTopMargin = -1;

	private static List<Integer> timeSteps = new ArrayList<Integer>();// 分段依次阈值，单位s
	static {
		timeSteps.add(15);
		timeSteps.add(14);
		timeSteps.add(1);

		// Turns stage durations into cumulative boundaries: 15, 14, 1 becomes 15, 29, 30 seconds.
		for (int i = 1; i < timeSteps.size(); i++) {
			timeSteps.set(i, timeSteps.get(i - 1) + timeSteps.get(i));
		}

		totalDegreeUnits = timeSteps.get(timeSteps.size() - 1);

		// Integer division: 360 / 30 = 12, so stages end at 180, 348 and 360 degrees, and the ring
		// turns 12 degrees per second.
		degreePerUnit = 360 / totalDegreeUnits;
	}

	private boolean dragTipShown;
	private boolean adCompleted;

	private String type;

	private String documentId;
	private String title;
	private String commentsUrl;

	/**
	 * Height and top offset of one list entry, stored by position in scrollItems for
	 * getScrollYDistance.
	 */
	class ScrollItem {
		int height = 0;
		int top = 0;
	}

	private SparseArray<ScrollItem> scrollItems = new SparseArray<TimerCircleView.ScrollItem>(0);

	private int scrollCount = 0;

	private int scrollStartIndex = 0;
	private int scrollEndIndex = 0;

	public TimerCircleView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		initViews();
	}

	public TimerCircleView(Context context, AttributeSet set) {
		super(context, set);
		initViews();
	}

	public TimerCircleView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.layout_timer_cirlce, this);

		widgetView = this.findViewById(R.id.twv_timer_widget);
		tipText = this.findViewById(R.id.tv_timer_circle_tip);
		tipText.setVisibility(GONE);

		iconView = this.findViewById(R.id.iv_timer_cirlce_view_icon);

		animatorListener = new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				// Skipped after a cancel, so a paused ring does not run the stage-end logic;
				// resumeAnimation clears the flag again.
				if (!animationCancelled) {
					onDegreeEnd();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				animationCancelled = true;
			}

		};

		widgetClickListener = new OnClickListener() {

			public void onClick(View v) {
				// Starting an Activity from a non-Activity context needs a new-task flag that this
				// intent lacks, so other contexts do nothing.
				if (getContext() instanceof Activity) {
					Intent intent = new Intent();
					intent.setClass(getContext(), AdDetailActivity.class);

					intent.setAction("action.com.ifeng.news2.from_app");
					intent.putExtra("URL", "https://share.news.example/luckybag_lite#/reading_income?webkit=1");
					intent.putExtra("title", "");

					getContext().startActivity(intent);
				}
			}
		};

	}

	/**
	 * DOWN stores the raw screen point and the current margins, MOVE drags, and UP either snaps or
	 * clicks. Returning true keeps the MOVE and UP events coming to this view.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			touching = true;

			touchDownX = (int) event.getRawX();
			touchDownY = (int) event.getRawY();

			// Margins are captured here so that dragTo offsets from where the view stood at
			// touch-down.
			getMargin();

			break;
		case MotionEvent.ACTION_MOVE:
			dragTo((int) event.getRawX(), (int) event.getRawY());
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				snapToEdge((int) event.getRawX());
			} else {
				if (widgetClickListener != null) {
					widgetClickListener.onClick(this);
				}
			}

			dragging = false;
			touching = false;
			break;
		default:
			break;
		}
		super.onTouchEvent(event);

		return true;
	}

	/**
	 * @desc 继续动画
	 */
	public void resumeAnimation() {

		animationCancelled = false;
		// Does nothing while a stage is still animating, while the timer is inactive, while the
		// ring waits at 348 degrees for adCompleted, or when the ring is full.
		if (null == animator || !animator.isRunning()) {
			if (!timerActive) {
				return;
			}

			// timeSteps at size-2 is the 29-second boundary: 29 × 12 = 348 degrees.
			if ((widgetView.getDegree() == timeSteps.get(timeSteps.size() - 2) * degreePerUnit && !adCompleted)) {
				return;
			}

			if (widgetView.getDegree() == 360) {
				return;
			}

			animateToNextStep();
		}
	}

	/**
	 * @desc 设置动画到下一阶段
	 */
	private void animateToNextStep() {
		if (toast != null && toast.isShowing()) {
			toast.dismiss();
		}

		int currentDegree = widgetView.getDegree();

		int nextTargetDegree = 0;

		int i = 0;

		// Finds the first boundary beyond the current degree. From 180, the value 180 is not
		// beyond it but 348 is, so the target is 348. At 360 no boundary is beyond it, and nothing
		// starts.
		while (nextTargetDegree <= currentDegree && i < timeSteps.size()) {
			int nextDegreePass = timeSteps.get(i++);
			nextTargetDegree = nextDegreePass * degreePerUnit;
		}
		if (nextTargetDegree > currentDegree) {
			// 根据差值算出动画时长
			int duration = (nextTargetDegree - currentDegree) * 1000 / degreePerUnit;
			// One unit per second: from 180 to 348 the duration is (348 - 180) × 1000 / 12 = 14000
			// ms; from 0 it is 15000 ms. The linear interpolator keeps the rate steady.
			animator = ValueAnimator.ofInt(currentDegree, nextTargetDegree);
			animator.setInterpolator(new LinearInterpolator());
			animator.setDuration(duration);
			animator.addUpdateListener(this);
			animator.addListener(animatorListener);

			animator.start();
		}
	}

	/**
	 * @desc 拖动到指定位置
	 * @param rawX
	 * @param rawY
	 */
	private void dragTo(int rawX, int rawY) {

		// Moving more than 3 px on either axis makes this a drag, and dragging stays true until
		// ACTION_UP even if the finger comes back.
		if (Math.abs(rawX - touchDownX) > 3 || Math.abs(rawY - touchDownY) > 3) {
			dragging = true;
		}

		if (dragging) {

			int rx = rawX - touchDownX;
			// The view is placed by its right margin, so moving the finger right by rx shrinks
			// that margin by rx.
			int right = rightMargin - rx;

			int ty = rawY - touchDownY;
			int top = topMargin + ty;

			// For example, with a 1080 px screen, a 200 px view and a 24 px edgeMargin, right
			// stays within 24..856.
			if (right > screenWidth - measuredWidth - edgeMargin) {
				right = screenWidth - measuredWidth - edgeMargin;
			}

			if (right < edgeMargin) {
				right = edgeMargin;
			}

			if (top > screenHeight - measuredHeight - bottomMargin) {
				top = screenHeight - measuredHeight - bottomMargin; // 下移最多移到下面留80的位置
			}

			if (top < 0) {
				top = 0;
			}

			// The cast assumes the parent is a RelativeLayout; any other parent throws
			// ClassCastException here, in getMargin and in snapToEdge.
			RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
			params.rightMargin = right;
			params.topMargin = top;
			this.setLayoutParams(params);

		}

	}

	/**
	 * @desc 靠边
	 * @param rawX
	 */
	private void snapToEdge(int rawX) {

		// Re-reads the margins because dragTo has changed them since ACTION_DOWN.
		getMargin();

		int start = rightMargin;
		int target = 0;
		// A release on the left half sends the view to the left edge, which is the largest right
		// margin.
		if (rawX < screenWidth / 2) {
			target = screenWidth - measuredWidth - edgeMargin;
		} else {
			target = edgeMargin;
		}

		// 根据差值算出动画时长
		int duration = Math.abs(start - target) * 300 / (screenWidth / 2);
		// Half a screen of travel takes 300 ms: going from 24 to 856 on a 1080 px screen takes 832
		// × 300 / 540 = 462 ms. Only the right margin animates.
		ValueAnimator animator = ValueAnimator.ofInt(start, target);
		animator.setDuration(duration);
		animator.setInterpolator(new DecelerateInterpolator());

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
				params.rightMargin = value;
				setLayoutParams(params);

			}
		});

		animator.start();

	}

	/**
	 * @desc 获得margin
	 */
	private void getMargin() {
		RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
		rightMargin = params.rightMargin;
		topMargin = params.topMargin;
	}

	/**
	 * Caches the measured size for the drag clamps and for the icon slide distance.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
	}

	/**
	 * A failure is ignored. A success shows the gold tip on code 200 with data, and the server
	 * message otherwise.
	 */
	private void reportTimeOver() {
		ReadRewardReporter.report(getContext(), documentId, "time_over", title, commentsUrl, "", new RequestHelper.Callback() {

			@Override
			public void onFailure(Object data) {
			}

			@Override
			public void onSuccess(Object data) {
				FeedCallbackBean feedCallbackBean = (FeedCallbackBean) data;
				if (feedCallbackBean != null) {
					if (feedCallbackBean.getCode() == 200 && feedCallbackBean.getData() != null) {
						TimerCircleView.this.showToast(getResources().getString(R.string.timer_toast_gold_tip), false,true);

					} else {
						TimerCircleView.this.showToast(feedCallbackBean.getMsg(), false,true);
					}
				}
			}

		});
	}

	/**
	 * 上报阅读奖励
	 */
	private void reportReadReward() {

		// Queued before the request, and neither callback removes it, so this reminder appears 30
		// s later whatever the report returns.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				TimerCircleView.this.showToast(getResources().getString(R.string.timer_toast_time_stay_too_long), false, false);
			}
		}, 30000);

		ReadRewardReporter.report(getContext(), documentId, type, title, commentsUrl, "0", new RequestHelper.Callback() {
			@Override
			public void onFailure(Object data) {
				FeedCallbackBean feedCallbackBean = (FeedCallbackBean) data;
				if (feedCallbackBean != null && !TextUtils.isEmpty(feedCallbackBean.getMsg())) {
					TimerCircleView.this.showToast(feedCallbackBean.getMsg(), false, true);
				}
			}

			@Override
			public void onSuccess(Object data) {
				FeedCallbackBean feedCallbackBean = (FeedCallbackBean) data;

				if (feedCallbackBean != null) {
					if (feedCallbackBean.getCode() == 200 && feedCallbackBean.getData() != null) {
						// Marks the article's record as successfully reported; onDegreeEnd cleared
						// this flag at the full lap.
						TimerCircleView.this.getTimerMapRecord().setFlag(true);

						TimerCircleView.this.showReward(feedCallbackBean.getData().getAdd_point());
					} else {
						TimerCircleView.this.showToast(feedCallbackBean.getMsg(), false, true);
					}
				}
			}

		});
	}

	/**
	 * @desc 一段动画结束
	 */
	private void onDegreeEnd() {

		// Cleared at every stage end; only a full lap while logged out sets it again below.
		rewardSeconds = 0;

		// At the first boundary (180 degrees), the scroll-down tip appears after 3 s unless
		// dragTipShown has been set by then.
		if (widgetView.getDegree() == timeSteps.get(0) * degreePerUnit) {
			dragTipShown = false;
			postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!dragTipShown) {
						TimerCircleView.this.showToast(getResources().getString(R.string.timer_toast_scroll_down_tip), false, false);
					}
				}
			}, 3000);
		}

		if (widgetView.getDegree() == timeSteps.get(timeSteps.size() - 2) * degreePerUnit) {
			// With the ad done, dropping the animator lets resumeAnimation start the last 12
			// degrees at once; the checks below cannot match at 348 anyway.
			if (adCompleted) {
				animator = null;
				resumeAnimation();
				return;
			} else {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!adCompleted) {
							TimerCircleView.this.showToast(getResources().getString(R.string.timer_toast_ad_tip), false, false);
						}
					}
				}, 3000);
			}
		}

		// Checked at every stage end until the records of all articles reach 3600 s; the static
		// flag limits the report to one.
		if (getTotalTimerSeconds() >= 60 * 60 && !hourRewardRequested) {
			hourRewardRequested = true;
			reportTimeOver();
		}

		// Full lap: a logged-out user gets 30 pending seconds and a login prompt. A logged-in user
		// triggers the reward report, and the record is set to 30 with its flag cleared.
		if (widgetView.getDegree() == 360) {
			if (!LoginManager.getInstance().isLoggedIn()) {
				rewardSeconds = totalDegreeUnits;
				showLoginTip();
			} else {
				this.reportReadReward();
				if (this.getTimerMapRecord() != null) {
					this.getTimerMapRecord().setValue((double) totalDegreeUnits);
					this.getTimerMapRecord().setFlag(false);
				}
			}
		}

	}

	/**
	 * @desc 显示奖励
	 * @param addpoint
	 */
	private void showReward(int addpoint) {

		// 显示toast
		if (getContext() instanceof Activity) {
			// SimpleToast needs an Activity; other contexts skip this toast but still get the tip
			// animation.
			SimpleToast toastController = new SimpleToast((Activity) getContext());
			toastController.show("阅读奖励 +" + addpoint);
		}

		// 显示tip
		tipText.setText("+" + addpoint + "金币");

		// Timeline: the icon slides down over 500 ms, the text enters at 300 ms, and hideRewardTip
		// starts at 1500 ms. The icon then returns at 1800 ms, and at 3000 ms only the gold reward
		// text remains.
		animateIconOut();
		postDelayed(new Runnable() {

			@Override
			public void run() {
				hideRewardTip();
			}
		}, 1500);
	}

	/**
	 * @desc 隐藏奖励tip（动画）
	 */
	private void hideRewardTip() {
		Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.timer_text_tip_out);
		tipText.setAnimation(outAnim);
		tipText.startAnimation(outAnim);

		postDelayed(new Runnable() {

			@Override
			public void run() {
				// Slides the icon back up from one view height below; fillAfter holds the final
				// position.
				TranslateAnimation inAnim = new TranslateAnimation(0, 0, measuredHeight, 0);

				inAnim.setInterpolator(new DecelerateInterpolator());
				inAnim.setFillAfter(true);
				inAnim.setDuration(1000);

				iconView.setAnimation(inAnim);
				iconView.startAnimation(inAnim);
			}
		}, 300);

		postDelayed(new Runnable() {

			@Override
			public void run() {
				showGoldRewardTip();
			}
		}, 1500);

	}

	/**
	 * @desc 移出图标并显示奖励文字（动画）
	 */
	private void animateIconOut() {
		// Moves the icon down by one measured view height and, through fillAfter, keeps it there.
		TranslateAnimation outAnim = new TranslateAnimation(0, 0, 0, measuredHeight);

		outAnim.setInterpolator(new DecelerateInterpolator());
		outAnim.setFillAfter(true);
		outAnim.setDuration(500);

		iconView.setAnimation(outAnim);
		iconView.startAnimation(outAnim);

		postDelayed(new Runnable() {

			@Override
			public void run() {
				tipText.setVisibility(VISIBLE);
				Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.timer_text_tip_in);
				tipText.setAnimation(anim2);
				tipText.startAnimation(anim2);
			}
		}, 300);
	}

	/**
	 * @desc 显示登录tip
	 */
	private void showLoginTip() {
		iconView.setVisibility(GONE);
		tipText.setVisibility(VISIBLE);
		tipText.setText(getResources().getString(R.string.timer_login_tip));
	}

	/**
	 * @desc 显示中间环已经完成(金币奖励)
	 */
	private void showGoldRewardTip() {
		// Clears the fillAfter transforms so the slide offsets do not linger on the views.
		iconView.clearAnimation();
		tipText.clearAnimation();
		
		iconView.setVisibility(GONE);
		tipText.setVisibility(VISIBLE);
		tipText.setText(getResources().getString(R.string.timer_gold_reward_tip));
	}

	/**
	 * @return 已记录条目的累计高度减去当前条目的偏移
	 */
	private int getScrollYDistance() {

		// Sums the heights of entries 0..scrollCount-1, then subtracts the top of entry
		// scrollCount, or 0 if it is absent: heights 100 and 200 with a top of 40 give 260.
		int distance = 0;
		for (int i = 0; i < scrollCount; i++) {
			ScrollItem item = scrollItems.get(i);
			if (item != null) {
				distance += item.height;
			}
		}

		ScrollItem item = scrollItems.get(scrollCount);
		if (item == null) {
			item = new ScrollItem();
		}
		distance -= item.top;

		return distance;
	}

	/**
	 * Frame callback of the stage animator; it copies the animated degree into the widget.
	 */
	public void onAnimationUpdate(ValueAnimator animation) {
		int value = (Integer) animation.getAnimatedValue();

		widgetView.setDegree(value);
	}

	private boolean toastDisabled;

	/**
	 * @desc 显示提示toast
	 */
	public class ToastPopup extends PopupWindow {
		private Context context;
		private String message;

		private RelativeLayout rootLayout;
		private TextView textView;
		private ImageView closeButton;

		public ToastPopup(Context context) {
			super(context);
			this.context = context;
			initView();
		}

		private void initView() {

			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = layoutInflater.inflate(R.layout.dialog_timer_circle_toast, null);

			rootLayout = contentView.findViewById(R.id.rl_timer_circle_toast);
			textView = contentView.findViewById(R.id.tv_timer_circle_toast_text);
			closeButton = contentView.findViewById(R.id.iv_timer_circle_toast_close);

			closeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			// With a null background and MATCH_PARENT width, the popup spans the window and shows
			// only its layout's own background.
			setBackgroundDrawable(null);
			setContentView(contentView);
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.WRAP_CONTENT);

		}

		public void setMessage(String message) {
			this.message = message;
			textView.setText(message);
		}

		public void setCloseVisible(boolean visible) {
			closeButton.setVisibility(visible ? VISIBLE : GONE);
		}

		public void fadeOut() {
			ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1, 0f);
			fadeAnimator.setDuration(1000);
			fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float value = (Float) animation.getAnimatedValue();
					rootLayout.setAlpha(value);

					// ofFloat ends on exactly 0f, so the last frame dismisses the popup.
					if (value == 0f) {
						dismiss();
					}
				}
			});

			fadeAnimator.start();
		}

	}

	/**
	 * @desc 显示toast
	 * @param text
	 * @param closeVisible
	 * 
	 * @param isAutoClose
	 *            2s 自动消失
	 */
	private void showToast(String text, boolean closeVisible, boolean isAutoClose) {

		// While toastDisabled is set, every message is dropped.
		if (toastDisabled) {
			return;
		}

		if (toast != null && toast.isShowing()) {
			toast.dismiss();
		}

		toast = new ToastPopup(getContext());
		// A toast that does not close by itself keeps its close button, so the user can dismiss it.
		toast.setCloseVisible(closeVisible || !isAutoClose);
		toast.setMessage(text);
		// Shown at the top of this view's window, pushed down by the status bar height.
		toast.showAtLocation(this, Gravity.TOP, 0, AppStateUtil.getStatusBarHeight(IfengNewsApp.getInstance()));
		if (isAutoClose) {
			// The runnable reads the toast field when it runs, so it fades whichever popup is
			// current then.
			postDelayed(new Runnable() {

				@Override
				public void run() {
					if (toast != null && toast.isShowing()) {
						toast.fadeOut();
					}
				}
			}, 2000);
		}
	}

	/**
	 * @desc 获取timer总时间
	 * @return
	 */
	public static long getTotalTimerSeconds() {
		// Adds the whole seconds of each record and skips null records and values; 30.0 and 12.7
		// give 42.
		long total = 0l;

		Iterator<TimerRecord> iterator = timerRecords.values().iterator();
		while (iterator.hasNext()) {
			TimerRecord record = iterator.next();
			if (record != null && record.getValue() != null) {
				total += record.getValue().intValue();
			}
		}

		return total;
	}

	/**
	 * @desc 获取该文章已记录的阅读时间
	 */
	private void getLastParams() {

		TimerRecord currentRecord = timerRecords.get(documentId);
		if (currentRecord == null) {
			// This default stays local and is not put into the map.
			currentRecord = new TimerRecord(0.0, false);
		}

		if (currentRecord.getValue() == null) {
			currentRecord.setValue(0.0);
		}

		rewardSeconds = currentRecord.getValue().intValue();

	}

	private TimerRecord getTimerMapRecord() {
		TimerRecord currentRecord = null;

		// Creates and stores a zero record on first use; a null or empty documentId stores nothing
		// and returns null.
		if (!TextUtils.isEmpty(documentId)) {
			if (timerRecords.get(documentId) == null) {
				timerRecords.put(documentId, new TimerRecord(Double.valueOf("0.0"), false));
			}
			currentRecord = timerRecords.get(documentId);
		}

		return currentRecord;
	}

	/**
	 * @desc 保存数据
	 */
	public static void saveTimerState() {

		// 保存是否已经请求过1小时奖励
		PreferenceUtil.putBoolean(IfengNewsApp.getInstance(), "HAS_REQUEST_HOUR_REWARD_PREFERENCES_KEY", hourRewardRequested);

		// 保存timer控制柄的位置
		PreferenceUtil.putInt(IfengNewsApp.getInstance(), "TIMER_LOCATION_MARGIN_RIGHT", savedRightMargin);
		PreferenceUtil.putInt(IfengNewsApp.getInstance(), "TIMER_LOCATION_MARGIN_TOP", savedTopMargin);

		// 是否显示过长时间阅读奖励的提示
		PreferenceUtil.putBoolean(IfengNewsApp.getInstance(), "HAS_SHOW_TIME_TOO_LONG_TIP", timeTooLongTipShown);

		// 保存记录日期
		PreferenceUtil.putString(IfengNewsApp.getInstance(), "TIMER_RECORD_DATE", dateFormat.format(new Date()));

		// 保存阅读进度
		try {
			// The other preferences are already written, so an exception caught here still leaves
			// them saved.
			Gson gson = new Gson();
			// gson is a non-null Gson, so the NBSGsonInstrumentation.toJson branch is the one
			// taken.
			PreferenceUtil.putString(IfengNewsApp.getInstance(), "READTIMES_MAP_PREFERENCES_KEY", !(gson instanceof Gson) ? gson.toJson(timerRecords) : NBSGsonInstrumentation.toJson(gson, timerRecords));
		} catch (Exception e) {
		}
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCommentsUrl() {
		return commentsUrl;
	}

	public void setCommentsUrl(String commentsUrl) {
		this.commentsUrl = commentsUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setParams(String... params) {
		try {
			// Positional order: id, type, title, comments URL. Too few arguments throw, and the
			// catch keeps what was already set: setParams("a", "b") sets only documentId and type.
			documentId = params[0];
			type = params[1];
			title = params[2];
			commentsUrl = params[3];
		} catch (Exception e) {

		}
	}

	public View.OnClickListener getOnWidgetClickListener() {
		return widgetClickListener;
	}

	public void setOnWidgetClickListener(View.OnClickListener listener) {
		this.widgetClickListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Rechecked on every layout; INVISIBLE, unlike GONE, keeps the view's space.
		if (Math.abs(bottom - top) < hideThreshold) {
			this.setVisibility(View.INVISIBLE);
		}else{
			this.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @desc 每篇文章的阅读计时记录
	 */
	public static class TimerRecord {

		/**
		 * Seconds credited to the article; null after the no-arg constructor, which is why readers
		 * check it.
		 */
		private Double value;

		// 标记上报成功
		private boolean flag;

		public TimerRecord(Double value, boolean flag) {
			super();
			this.value = value;
			this.flag = flag;
		}

		public TimerRecord() {
			super();
		}

		public Double getValue() {
			return value;
		}

		public void setValue(Double value) {
			this.value = value;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

	}

}

/*
 * Tracks how long a logged-in user actively reads one document and turns that time into
 * reading-task rewards, shown on a floating progress widget. Scroll callbacks and activity
 * lifecycle calls post messages to a main-looper Handler. Its callback runs a one-second tick
 * while the user has scrolled within the last three seconds, and pauses the tick otherwise. Every
 * 30 counted seconds the loop resets, the task is reported and the progress animator restarts from
 * zero. After 300 seconds on one page, counting stops for good and a tip dialog appears once. The
 * loop position sits in the companion object, so it carries over between instances, while the
 * per-page total does not.
 */
package com.tortemex.news2.reward_task.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.tortemex.news2.Config
import com.tortemex.news2.R
import com.tortemex.news2.activity.DocDetailActivity
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.reward_task.bean.ReadingTimerLayerBean
import com.tortemex.news2.reward_task.bean.TaskInfoBean
import com.tortemex.news2.reward_task.consts.BizType
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.video_module.utils.UserUtils

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

import unnamed.AppStateUtil
import unnamed.ChannelJumpUtil
import unnamed.ActivityUtil
import unnamed.LogUtil
import unnamed.ListUtils
import unnamed.ReadingTimerLayerCallback
import unnamed.RewardTaskRequest
import unnamed.RewardStatisticUtil
import unnamed.TaskInfoCallback
import unnamed.RewardDialogHelper
import unnamed.DialogUtil

/**
 * Serves both as the RecyclerView scroll listener and as the click listener for the float view's
 * three buttons.
 */
class RewardTimeCountManager(
    private val activity: DocDetailActivity?,
    private val documentId: String?
) : RecyclerView.OnScrollListener(), View.OnClickListener {
    /**
     * Read from Config at construction; when it is null or empty the float view is never built,
     * and openReadingTaskDetail returns at once.
     */
    private var taskKey: String? = null
    private var floatView: RewardTimeFloatView? = null
    /**
     * Seconds counted on this page; ticks stop adding once it reaches MAX_CURRENT_TIME.
     */
    private var currentTime = 0
    /**
     * Keeps the limit tip to a single showing per instance.
     */
    private var tipShown = false
    private val TAG = "RewardTimeCountManager"
    /**
     * Set false when the 300-second limit is hit, and no branch sets it back to true.
     */
    private var canCount = true
    /**
     * Despite its name, this is true while the one-second tick runs (START and COUNTING messages)
     * and false after STOP or SCROLL_STOP; scroll callbacks read it to choose between extending
     * the idle deadline and starting a new count.
     */
    private var isScrolling = false
    private val handler: Handler?

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // While counting, each scroll pushes the SCROLL_STOP deadline 3000 ms further out, so
        // counting continues as long as scroll events arrive less than three seconds apart.
        if (isScrolling) {
            handler?.removeMessages(MSG_SCROLL_STOP)
            handler?.sendEmptyMessageDelayed(MSG_SCROLL_STOP, SCROLL_STOP_DELAY)
        } else {
            startTimeCount("onScrolled")
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (floatView == null) {
            return
        }
        // Only a settled list matters here, and only for a logged-in user on a live activity.
        if (!UserUtils.isNotLogin() && !ActivityUtil.isFinished(activity) && newState == RecyclerView.SCROLL_STATE_IDLE) {
            LogUtil.debug(TAG, "onScrollStateChanged SCROLL_STATE_IDLE 滑动停止")
            if (isScrolling) {
                // 但是滑动停止后3秒内再次收到SCROLL_STATE_IDLE回调，则再次开始3秒倒计时
                handler?.removeMessages(MSG_SCROLL_STOP)
                handler?.sendEmptyMessageDelayed(MSG_SCROLL_STOP, SCROLL_STOP_DELAY)
            } else {
                startTimeCount("SCROLL_STATE_IDLE")
            }
        }
    }

    fun onActivityResume() {
        LogUtil.debug(TAG, "onActivityResume")
        // Activity变为前台展示时，启动计时
        if (floatView?.visibility == View.VISIBLE) {
            floatView?.refreshLayoutByLogin()
            updateFloatPosition(floatView?.layoutParams as FrameLayout.LayoutParams)
        }
        startTimeCount("onActivityResume")
    }

    fun onActivityStop() {
        LogUtil.debug(TAG, "onActivityStop")
        // Activity变为前台隐藏时，停止计时
        stopTimeCount()
    }

    fun onActivityDestroy() {
        LogUtil.debug(TAG, "onActivityDestroy")
        // Activity销毁时，停止计时
        stopTimeCount()
    }

    /**
     * Dropping the pending tick halts counting, and GONE makes every later startTimeCount return
     * early, so closing the widget ends counting for this page.
     */
    fun hideFloatView() {
        handler?.removeMessages(MSG_COUNTING)
        setFloatVisibility(View.GONE)
    }

    private fun setFloatVisibility(visibility: Int) {
        floatView?.apply {
            if (this.visibility != visibility) {
                this.visibility = visibility
            }
        }
    }

    private fun createLayoutParams(): FrameLayout.LayoutParams {
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        updateFloatPosition(lp)
        return lp
    }

    private fun updateFloatPosition(lp: FrameLayout.LayoutParams?) {
        if (floatView == null) return
        if (lp == null) return
        // The widget sits 62 dp in from the right edge when logged in and 221 dp when not, plus
        // margin_9. For example, a 1080 px wide screen where 62 dp converts to 186 px gives a
        // leftMargin of 894 minus margin_9.
        val floatLeftMargin = if (UserUtils.isLogin()) 62f else 221f
        lp.leftMargin = AppStateUtil.getScreenWidth(activity) - (floatView!!).margin_9 - AppStateUtil.dip2px(
            activity,
            floatLeftMargin
        )
        // Places the widget 62 dp plus 49 dp above the bottom of the screen.
        lp.topMargin =
            AppStateUtil.getScreenHeight(activity) - AppStateUtil.dip2px(
                activity,
                62f
            ) - AppStateUtil.dip2px(activity, 49f)
    }

    private fun openReadingTaskDetail() {
        val key = taskKey ?: return
        // On success this shows the reading-timer layer dialog, and tapping that dialog jumps to
        // the task tab of the bottom navigation.
        RewardTaskRequest.requestReadingTimerLayer(
            activity,
            key,
            object : ReadingTimerLayerCallback {
                override fun onSuccess(bean: ReadingTimerLayerBean) {
                    // 展示阅读任务-弹层
                    DialogUtil.safeShow(RewardDialogHelper.createReadingTimerLayerDialog(activity, bean, {
                        // 点击弹层，跳转到底部导航的任务页
                        ChannelJumpUtil.jumpToNavTab(activity, "bottomNavTask", "", "")
                    }))
                }
            })
    }

    override fun onClick(v: View?) {
        if (v == null) return
        // Each id matches one of the children registered in initView.
        when (v.id) {
            R.id.iv_close -> {
                hideFloatView()
            }
            R.id.rl_reward_time_left -> {
                showLoginDialog()
            }
            R.id.rl_reward_time_progress -> {
                openReadingTaskDetail()
            }
        }
    }

    /**
     * Only builds the view and wires its clicks; attachFloatView must follow to put it on screen.
     */
    private fun initView() {
        LogUtil.debug(TAG, "initView")
        floatView = RewardTimeFloatView(activity)
        floatView?.apply {
            visibility = View.VISIBLE
            (findCachedView(R.id.rl_reward_time_left) as RelativeLayout).setOnClickListener(this@RewardTimeCountManager)
            (findCachedView(R.id.iv_close) as ImageView).setOnClickListener(this@RewardTimeCountManager)
            (findCachedView(R.id.rl_reward_time_progress) as RelativeLayout).setOnClickListener(this@RewardTimeCountManager)
        }
    }

    /**
     * Posts a START only if the widget is visible, the limit isn't reached, the activity is alive,
     * the user is logged in and no count is running.
     */
    private fun startTimeCount(fromWhere: String) {
        if (floatView?.visibility != View.VISIBLE) return
        if (!canCount) {
            // 超过300s的上限，不再触发计时器
            return
        }
        if (ActivityUtil.isFinished(activity)) {
            return
        }
        if (UserUtils.isNotLogin()) {
            return
        }
        if (isScrolling) {
            return
        }
        LogUtil.debug(TAG, "startTimeCount $fromWhere")
        // Removing any queued START first keeps repeated triggers from stacking duplicate starts.
        handler?.removeMessages(MSG_START_COUNT)
        handler?.sendEmptyMessage(MSG_START_COUNT)
    }

    /**
     * Posts instead of acting inline, so a STOP queued before a START, as in the 30-second
     * rollover, is handled first.
     */
    private fun stopTimeCount() {
        handler?.removeMessages(MSG_STOP_COUNT)
        handler?.sendEmptyMessage(MSG_STOP_COUNT)
    }

    /**
     * Sends the task key under BizType.REWARD_1; on success it plays the end animation and shows
     * the reward with a plus sign, so a reward of 10 displays "+10".
     */
    private fun updateReport() {
        LogUtil.e(TAG, "updateReport")
        val reportJson = JSONObject()
        reportJson.put("taskKey", taskKey)
        RewardTaskRequest.reportTask(
            activity, BizType.REWARD_1,
            reportJson.toString(), object : TaskInfoCallback {
                override fun onSuccess(bean: TaskInfoBean) {
                    floatView?.playEndAnimation()
                    floatView?.coinTxt = "+" + bean.data?.reward
                }
            }
        )
    }

    /**
     * Adds the widget to the window's decor view so it floats above the activity content.
     */
    private fun attachFloatView() {
        if (ActivityUtil.isFinished(activity)) return
        floatView?.apply {
            visibility = View.VISIBLE
            windowHeight = AppStateUtil.getScreenHeight(activity)
            layoutParams = createLayoutParams()
            maxBottomMargin = AppStateUtil.dip2px(activity, 62f)
            val decor = activity!!.window.decorView as ViewGroup
            // 再次显示，需要先从原来的parent中移除
            (parent as ViewGroup?)?.removeView(this)
            decor.addView(this)
        }
    }

    /**
     * All timer state changes run here on the main thread, and every branch returns false.
     */
    private val handlerCallback = Handler.Callback {
        when (it.what) {
            // The animator is rebuilt only when the loop is at zero; otherwise the paused one
            // resumes, so the bar continues where it stopped. This branch schedules the first tick
            // after 1 s and an idle deadline after 3 s.
            MSG_START_COUNT -> {
                LogUtil.e(TAG, "handleMessage 开始计时")
                if (canCount) {
                    isScrolling = true
                    if (currentLoopTime == 0f) {
                        updateProgressAnimator()
                    } else {
                        progressAnimator?.resume()
                    }
                    onlyCheckCurrentTime()
                    handler?.removeMessages(MSG_COUNTING)
                    handler?.sendEmptyMessageDelayed(MSG_COUNTING, 1000L)
                    handler?.removeMessages(MSG_SCROLL_STOP)
                    handler?.sendEmptyMessageDelayed(MSG_SCROLL_STOP, SCROLL_STOP_DELAY)
                } else {
                    stopTimeCount()
                }
                false
            }

            // Each tick counts one second and schedules the next, until STOP or SCROLL_STOP
            // removes it.
            MSG_COUNTING -> {
                LogUtil.debug(TAG, "handleMessage 计时中")
                if (canCount) {
                    isScrolling = true
                    progressAnimator?.resume()
                    checkAndAddCurrentTime()
                    handler?.removeMessages(MSG_COUNTING)
                    handler?.sendEmptyMessageDelayed(MSG_COUNTING, 1000L)
                } else {
                    stopTimeCount()
                }
                false
            }

            // Pauses without touching currentLoopTime, so the next START resumes the same loop.
            MSG_STOP_COUNT -> {
                LogUtil.e(TAG, "handleMessage 停止计时")
                isScrolling = false
                progressAnimator?.pause()
                handler?.removeMessages(MSG_COUNTING)
                handler?.removeMessages(MSG_SCROLL_STOP)
                handler?.removeMessages(MSG_COUNTING)
                false
            }

            // Fires when no scroll arrived for 3000 ms; seconds already counted are kept, and
            // counting waits for the next scroll or idle callback.
            MSG_SCROLL_STOP -> {
                LogUtil.debug(TAG, "handleMessage 滑动停止已达${SCROLL_STOP_DELAY} ms")
                isScrolling = false
                progressAnimator?.pause()
                // 进行一次时间校验，看是否达到一定时间
                onlyCheckCurrentTime()
                handler?.removeMessages(MSG_COUNTING)
                false
            }

            else -> false
        }
    }

    /**
     * Same limit and loop checks as a tick, but without adding a second.
     */
    private fun onlyCheckCurrentTime() {
        if (currentTime >= MAX_CURRENT_TIME) {
            canCount = false
            handler?.removeMessages(MSG_STOP_COUNT)
            handler?.sendEmptyMessage(MSG_STOP_COUNT)
            showTipDialog()
        } else {
            LogUtil.debug(
                TAG,
                "onlyCheckCurrentTime, mCurrentTime = $currentTime, current_loop_time = $currentLoopTime"
            )
            if (currentLoopTime == LOOP_SECONDS) {
                currentLoopTime = 0f
                RewardStatisticUtil.recordAction(
                    StatisticUtil.StatisticRecordAction.doc_timer_succ.toString(),
                    documentId
                )
                updateReport()
                updateProgressAnimator()
                stopTimeCount()
                startTimeCount("onlyCheckCurrentTime 满30秒")
            }
        }
    }

    /**
     * Runs once per tick. When 29 seconds of the loop have passed, the 30th tick makes
     * currentLoopTime 30f; that records doc_timer_succ, reports, resets the loop to 0, rebuilds
     * the animator for 30000 ms, then stops and restarts counting. A tick at currentTime 299 still
     * counts to 300, and the next tick hits the limit.
     */
    private fun checkAndAddCurrentTime() {
        if (currentTime >= MAX_CURRENT_TIME) {
            canCount = false
            handler?.removeMessages(MSG_STOP_COUNT)
            handler?.sendEmptyMessage(MSG_STOP_COUNT)
            showTipDialog()
        } else {
            currentTime++
            currentLoopTime++
            LogUtil.debug(
                TAG,
                "checkAndAddCurrentTime, mCurrentTime = $currentTime, current_loop_time = $currentLoopTime"
            )
            if (currentLoopTime == LOOP_SECONDS) {
                currentLoopTime = 0f
                RewardStatisticUtil.recordAction(
                    StatisticUtil.StatisticRecordAction.doc_timer_succ.toString(),
                    documentId
                )
                updateReport()
                updateProgressAnimator()
                stopTimeCount()
                // stopTimeCount only posts a message, so the flag is cleared here; otherwise
                // startTimeCount would still see it true and post no START.
                isScrolling = false
                startTimeCount("checkAndAddCurrentTime 满30秒")
            }
        }
    }

    private var progressAnimator: ValueAnimator? = null
    /**
     * Animates from the loop's completed fraction to 1 over the remaining seconds. With
     * currentLoopTime 12, start is 12/30 = 0.40 and duration is 18 × 1000 = 18000 ms.
     */
    private fun updateProgressAnimator() {
        if (UserUtils.isNotLogin()) {
            // 没有登录以前不更新动画数值
            return
        }
        progressAnimator?.cancel()
        progressAnimator = null
        val start =
            (BigDecimal(currentLoopTime.toString()).divide(
                BigDecimal(LOOP_SECONDS.toString()),
                2,
                RoundingMode.HALF_UP
            ))
                .toFloat()
        val duration: Long = ((LOOP_SECONDS) - currentLoopTime).toLong() * 1000L
        LogUtil.debug(
            TAG,
            "updateProgressByAnimator start = $start, current_loop_time = $currentLoopTime, duration = $duration"
        )
        progressAnimator = ValueAnimator.ofFloat(start, 1f)
        progressAnimator?.apply {
            this.duration = duration
            this.interpolator = LinearInterpolator()
            removeAllUpdateListeners()
            addUpdateListener {
                // Rounds each frame to two decimals; Locale.US keeps a dot as the separator so
                // toFloat can parse the string.
                val animatedString = String.format(Locale.US, "%.2f", it.animatedValue)
                val animatedFloat = animatedString.toFloat()
                floatView?.updateProgress(animatedFloat)
            }
            start()
        }
    }

    private fun showTipDialog() {
        if (UserUtils.isNotLogin()) return
        if (tipShown) return
        tipShown = true
        DialogUtil.safeShow(
            RewardDialogHelper.createTipDialog(
                activity,
                "温馨提示",
                "同一页面的有效阅读时长最多为<font color=red>${MAX_CURRENT_TIME}</font>秒，到其他页面继续获取阅读金币吧",
                null,
                null
            )
        )
    }

    /**
     * Opens the login dialog through an extension of type login_dialog, marked as coming from the
     * reward task; does nothing for a logged-in user.
     */
    private fun showLoginDialog() {
        if (UserUtils.isLogin()) return
        val extension = Extension()
        extension.type = "login_dialog"
        val mBundle = Bundle()
        mBundle.putBoolean("from_reward_task", true)
        ChannelJumpUtil.jumpByExtension(
            activity, extension, 1,
            null, -1, mBundle, 0, intArrayOf()
        )
    }

    companion object {
        /**
         * Compared by float equality with currentLoopTime, which only grows by 1f steps from 0f,
         * so it lands exactly on 30f.
         */
        const val LOOP_SECONDS = 30f

        /**
         * Overwritten by each new instance from its own task key.
         */
        var rewardTaskEnabled: Boolean = false
        /**
         * Lives in the companion, so the progress of a partial loop carries into the next page's
         * instance.
         */
        var currentLoopTime = 0f // 当前进度循环时间，每30秒循环一次

        const val MSG_START_COUNT = 1001
        const val MSG_COUNTING = 1002
        const val MSG_STOP_COUNT = 1003
        const val MSG_SCROLL_STOP = 1004
        const val MAX_CURRENT_TIME = 300
        const val SCROLL_STOP_DELAY = 3000L
    }

    /**
     * Placed after all property initializers, since Kotlin runs them in text order;
     * handlerCallback and progressAnimator must be set before the handler is built and counting
     * starts.
     */
    init {
        val data = Config.taskEntranceData
        taskKey = data?.readingTask?.taskKey
        rewardTaskEnabled = ListUtils.isNotEmpty(taskKey)
        handler = Handler(Looper.getMainLooper(), handlerCallback)
        // The animator created right away shows progress at once; the START message posted just
        // before it runs later on the main looper.
        if (rewardTaskEnabled) {
            initView()
            attachFloatView()
            startTimeCount("init")
            updateProgressAnimator()
        }
    }
}

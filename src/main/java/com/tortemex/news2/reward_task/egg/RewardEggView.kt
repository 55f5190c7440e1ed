/*
 * Shows a golden-egg entry that steps a user through a daily task: first a countdown animation,
 * then a hammer animation that can be tapped. A tap completes the bound task through
 * RewardTaskRequest and opens a guide dialog. If the task's finish action is motivation,
 * confirming loads a rewarded video, and once its reward arrives the result is sent to the server
 * and kept in motivation. The host must call bindTask before renderEgg, and must later call
 * showGetGoldSuccessDialog to show the stored reward; dismissing that dialog re-renders the egg
 * with a fresh countdown. Both dialogs are held in fields so renderEgg does not restart the
 * countdown while either one is showing.
 */
package com.tortemex.news2.reward_task.egg

import android.animation.Animator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSONObject
import com.tortemex.news2.Config
import com.tortemex.news2.R
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.third_ad.ohayoo.bean.LoadAdvertParams
import com.tortemex.news2.video_module.utils.UserUtils
import unnamed.ClickThrottle
import unnamed.DialogUtil
import unnamed.RewardDialogs
import unnamed.ListUtils
import unnamed.LogUtil
import unnamed.MotivationCallback
import unnamed.RewardTaskRequest
import unnamed.RewardVideoListener
import unnamed.RewardVideoAdLoader
import unnamed.RewardStatistics
import unnamed.TaskCallback
import unnamed.TaskIdCache

class RewardEggView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var activity: Activity? = null // 外部传入，进行一些操作时需要用到

    private var rootView: View? = null
    private var countdownAnimView: LottieAnimationView? = null
    private var hammerAnimView: LottieAnimationView? = null

    /**
     * Task set by bindTask; if it is null or has no taskKey, renderEgg keeps the entry hidden and
     * egg taps do nothing.
     */
    private var taskItemData: TaskItemData? = null

    /**
     * Kept so renderEgg can tell whether a dialog is showing, and so showGetGoldSuccessDialog can
     * close the guide once the reward is shown.
     */
    private var guideDialog: Dialog? = null
    private var successDialog: Dialog? = null

    /**
     * Result of the last motivation request; set by requestMotivation's callback, then read and
     * cleared by showGetGoldSuccessDialog, so each result produces at most one success dialog.
     */
    private var motivation: MotivationBean? = null

    init {
        inflate(context, R.layout.reward_egg_layout, this)
        rootView = findViewById(R.id.reward_egg_root)
        countdownAnimView = findViewById(R.id.reward_egg_countdown_anim_view)
        hammerAnimView = findViewById(R.id.reward_egg_hammer_anim_view)
        // The countdown animation starts playing inside setupListeners, so it runs as soon as the
        // view is constructed, before any task is bound.
        setupListeners()
    }

    private fun setupListeners() {
        // An empty click listener still makes the root clickable, so taps on the egg area are
        // consumed instead of reaching views behind it.
        rootView?.setOnClickListener {

        }
        countdownAnimView?.let {
            it.setOnClickListener {
                // 准备开始倒计时时，禁止点击
            }
            it.playAnimation()
            // The same listener fires on every later playAnimation call from renderEgg, so each
            // finished countdown swaps the view to the hammer.
            it.addAnimatorListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    LogUtil.e(TAG, "renderEgg countdown end!")
                    countdownAnimView?.visibility = GONE

                    hammerAnimView?.visibility = VISIBLE
                }

                override fun onAnimationCancel(animation: Animator?) {
                    LogUtil.debug(TAG, "renderEgg countdown onAnimationCancel")
                    // Cancel shows the hammer but leaves the countdown view's visibility as it
                    // was.
                    hammerAnimView?.visibility = VISIBLE
                }

                override fun onAnimationStart(animation: Animator?) {
                    LogUtil.e(TAG, "renderEgg countdown start ......")
                }

            })
        }
        hammerAnimView?.let {
            it.setOnClickListener {
                onEggClicked()
            }
        }
    }

    /**
     * Taps do nothing until a task with a taskKey is bound, and a tap is dropped when
     * ClickThrottle reports a click within 800, before any statistics or network call.
     */
    private fun onEggClicked() {
        LogUtil.debug(TAG, "click egg ${taskItemData}")
        // 点击金蛋后打开导流任务弹窗
        val task = taskItemData ?: return
        val taskKey = task.taskKey ?: return
        if (ClickThrottle.isThrottledWithin(800)) {
            return
        }
        RewardStatistics.recordActionWithKey("daily_job", taskKey)
        // The callback receives the task data returned for the completion; the guide dialog and
        // the success statistic use that data rather than the bound task.
        val listener = object : TaskCallback {
            override fun onSuccess(taskData: TaskItemData) {
                // 展示引导弹窗
                showGetGoldGuideDialog(taskData)
                RewardStatistics.recordActionWithKey("daily_jobsucc", taskData.taskKey)
            }
        }
        RewardTaskRequest.completeTask(activity, taskKey, listener)
    }

    /**
     * isValid is the hasVideo flag from showGetGoldGuideDialog. With a video step, the confirm
     * button starts the rewarded video and leaves the guide open, and showGetGoldSuccessDialog
     * closes it later; without one, the button just dismisses the guide.
     */
    private fun onGuideConfirmClick(isValid: Boolean, taskData: TaskItemData, taskKey: String?, v: View?) {
        if (isValid) {
            // 拉起加载视频素材的弹窗
            loadRewardVideoAd(taskData)
            RewardStatistics.recordActionWithKey("daily_jobsucc_video", taskKey)
        } else {
            // 关闭弹窗
            DialogUtil.safeDismiss(guideDialog)
            RewardStatistics.recordActionWithKey("daily_jobsucc_x", taskKey)
        }
    }

    private fun onGuideCancelClick(taskKey: String?, v: View?) {
        RewardStatistics.recordActionWithKey("daily_jobsucc_x", taskKey)
    }

    private fun onSuccessConfirmClick(taskKey: String?, v: View?) {
        RewardStatistics.recordActionWithKey("daily_jobsucc_y", taskKey)
    }

    private fun onSuccessCancelClick(taskKey: String?, v: View?) {
        RewardStatistics.recordActionWithKey("daily_jobsucc_x", taskKey)
    }

    private fun loadRewardVideoAd(taskData: TaskItemData) {
        // 在打开视频流之前保存任务唯一id
        val id = taskData.taskId
        // The id is saved even when the method returns below because the pid is missing.
        TaskIdCache.saveTaskId(id)
        // 有可能会拿不到这个配置，导致获取pid为空
        val pid = Config.redpackAdConfig?.motivationInnerPage
        LogUtil.e(TAG, "loadRewardVideoAd pid=$pid")
        // Without a pid no ad is requested, so no reward callback arrives and the guide dialog
        // stays open.
        if (pid.isNullOrEmpty()) {
            return
        }

        val advertParams = LoadAdvertParams()
        advertParams.adPid = pid
        //奖励类型
        advertParams.rewardType = taskData.rewardType
        advertParams.taskName = taskData.taskName
        advertParams.rewardAmount = taskData.reward
        advertParams.vertical = 1
        // The time is whole seconds as a string; for example, 12345678 ms becomes "12345". It is
        // sent back to the server in requestMotivation.
        advertParams.time = "" + System.currentTimeMillis() / 1000
        // The pid is reused as codeId, and taskKey and time travel in these params so that
        // onRewardArrived can hand them to requestMotivation.
        advertParams.codeId = pid
        advertParams.taskKey = taskData.taskKey

        val listener = object : RewardVideoListener {
            override fun onVideoPlaySuccess() {
                RewardStatistics.recordActionWithKey("daily_jobsucc_videosucc", taskData.taskKey)
            }

            override fun onRewardArrived(
                params: LoadAdvertParams?,
                isRewardValid: Boolean,
                rewardAmount: Float,
                rewardName: String?,
                extra: MutableMap<String, Any>?
            ) {
                // 当视频播放完成后回调
                requestMotivation(params, isRewardValid, rewardAmount, rewardName, extra)
            }

        }
        RewardVideoAdLoader().loadRewardVideo(activity, advertParams, listener)
    }

    /**
     * Builds the reward report as JSON from the ad params and the reward callback values.
     * isRewardValid is sent as "1" or "0", and values built with string templates become the text
     * null when params or extra is null.
     */
    private fun requestMotivation(
        params: LoadAdvertParams?,
        isRewardValid: Boolean,
        rewardAmount: Float,
        rewardName: String?,
        extra: MutableMap<String, Any>?
    ) {
        LogUtil.debug(TAG, "requestMotivation, params=${params}")

        val jsonObj = JSONObject()
        jsonObj.put("isRewardValid", if (isRewardValid) "1" else "0")
        jsonObj.put("rewardType", "${params?.rewardType}")
        jsonObj.put("rewardName", rewardName)
        jsonObj.put("rewardAmount", rewardAmount)
        jsonObj.put("userID", UserUtils.getUid())
        jsonObj.put("ecpm", params?.ecpm)
        jsonObj.put("codeId", "${params?.codeId}")
        jsonObj.put("taskKey", "${params?.taskKey}")
        jsonObj.put("time", "${params?.time}")

        jsonObj.put("transId", "${extra?.get("transId")}")

        // On success the bean is only stored and nothing is shown here; showGetGoldSuccessDialog
        // must be called afterwards to display it.
        RewardTaskRequest.requestMotivation(activity, "$jsonObj", object : MotivationCallback {
            override fun onMotivationSuccess(bean: MotivationBean) {
                LogUtil.e(TAG, "onMotivationSuccess")
                motivation = bean
            }
        })
    }

    private fun showGetGoldGuideDialog(taskData: TaskItemData) {
        // 展示弹窗
        LogUtil.e(TAG, "showGetGoldGuideDialog $taskData")
        val taskKey = taskData.taskKey
        // hasVideo sets both the dialog's video flag and what the confirm button does in
        // onGuideConfirmClick.
        val hasVideo = taskData.finish?.interactiveActions == "motivation"
        guideDialog = RewardDialogs.showFinishDialog(
            context,
            taskData.finish?.title,
            taskData.showReward,
            taskData.finish?.rewardMark,
            taskData.finish?.copywriting,
            Config.redpackAdConfig?.toastSuccess,
            taskData.finish?.buttonText,
            hasVideo,
            false,
            { this.onGuideConfirmClick(hasVideo, taskData, taskKey, null) },
            { this.onGuideCancelClick(taskKey, null) }
        )
        DialogUtil.safeShow(guideDialog)
    }

    /**
     * Does nothing until a motivation result with data has arrived; the title and button text fall
     * back to fixed strings when the result has none.
     */
    fun showGetGoldSuccessDialog() {
        val motivationData = motivation?.data ?: return
        LogUtil.e(TAG, "showGetGoldSuccessDialog $motivationData")
        val taskKey = taskItemData?.taskKey

        successDialog = RewardDialogs.showFinishRewardDialog(
            context,
            motivationData.finish?.title ?: "恭喜获得金币",
            "" + motivationData.reward,
            motivationData.finish?.copywriting,
            Config.redpackAdConfig?.toastSuccess,
            motivationData.finish?.buttonText ?: "收下，继续砸金蛋",
            { this.onSuccessConfirmClick(taskKey, null) },
            { this.onSuccessCancelClick(taskKey, null) }
        )?.apply {
            // Closing the success dialog replays the countdown; at that point neither dialog is
            // showing, because the guide is dismissed below, so renderEgg's dialog check passes.
            setOnDismissListener {
                renderEgg(true)
            }
        }
        DialogUtil.safeShow(successDialog)

        // 关闭引导弹窗
        DialogUtil.safeDismiss(guideDialog)
        LogUtil.e(TAG, "closeGetGoldGuideDialog")
        // 领完奖励后，置空
        motivation = null
    }

    /**
     * 入口view进行复用时，需要处理
     */
    fun bindTask(activity: Activity?, taskItemData: TaskItemData?) {
        // Only stores the references and redraws nothing, so renderEgg must be called after
        // binding to update the entry for the new task.
        this.activity = activity
        this.taskItemData = taskItemData
    }

    /**
     * 决定入口是否可见
     */
    fun renderEgg(replayCountdown: Boolean) {
        // The entry shows only with a valid taskKey and a logged-in user; otherwise the whole root
        // is hidden.
        val taskKey = taskItemData?.taskKey
        val isLogin = UserUtils.isLogin()
        val show = ListUtils.isValid(taskKey) && isLogin
        if (!show) {
            rootView?.visibility = GONE
            LogUtil.i(TAG, "renderEgg show=$show, cause: replayCountdown=$replayCountdown, taskKey=${taskKey}, login=$isLogin")
            return
        }
        rootView?.visibility = VISIBLE
        // 判断当前有没有打开的弹窗，有的话不能进行刷新

        val startCountdown = replayCountdown && guideDialog?.isShowing != true && successDialog?.isShowing != true
        LogUtil.e(TAG, "renderEgg taskKey=$taskKey, replayCountdown=$replayCountdown, startCountdown=$startCountdown")
        countdownAnimView?.visibility = if (startCountdown) VISIBLE else GONE
        hammerAnimView?.visibility = if (startCountdown) GONE else VISIBLE
        if (startCountdown) {
            // Replaying triggers the listener from setupListeners again, which hides the countdown
            // and shows the hammer when the animation ends.
            countdownAnimView?.playAnimation()
        }
    }

    companion object {
        const val TAG = "RewardEggView"
    }
}

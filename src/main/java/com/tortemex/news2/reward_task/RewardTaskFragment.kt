/*
 * Runs the reward task home screen. It loads the task home payload, prunes it and picks out the
 * newbie gold and video tasks, then redraws the withdraw entry, the sign rows, the task lists and
 * the bottom logo on the UI thread. The first resume, becoming unhidden and becoming user-visible
 * can each call refreshOnVisible, which requests home data and the ten red packets list and
 * redraws the top area. Sign and task clicks pass login and click-throttle checks, call
 * RewardTaskRepository, show a result dialog, may play a rewarded video whose reward goes through
 * reportMotivationReward, and then request home data again. After each home refresh, popups run in
 * a fixed order: trial fee dialog, then the newbie seven-day popup, then the delayed ten red
 * packets animation, with fields such as trialFeeDialogShown and newbiePopupShowing stopping them
 * from stacking.
 */
package com.tortemex.news2.reward_task

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSONObject
import com.google.gson.JsonObject
import com.tortemex.news2.Config
import com.tortemex.news2.R
import com.tortemex.news2.activity.IfengTabMainActivity
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.reward_task.bean.Sign
import com.tortemex.news2.reward_task.bean.SignItem
import com.tortemex.news2.reward_task.bean.SignResultBean
import com.tortemex.news2.reward_task.bean.TaskHomeBean
import com.tortemex.news2.reward_task.bean.TaskHomeData
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.reward_task.bean.TaskRuleData
import com.tortemex.news2.reward_task.bean.TenRedPacketsBean
import com.tortemex.news2.reward_task.bean.WithdrawResultBean
import com.tortemex.news2.reward_task.ten.TenRedPacketsActivity
import com.tortemex.news2.reward_task.withdraw.WithdrawHomeActivity
import com.tortemex.news2.third_ad.ohayoo.bean.LoadAdvertParams
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.video_module.utils.UserUtils
import com.tortemex.news2.widget.recyclerview_divider.HorizontalItemDecoration
import com.jaltavia.app.BaseFragment

import kotlinx.android.synthetic.main.reward_task_home_fragment.*

import unnamed.RewardVideoAdLoader
import unnamed.AppStateUtil
import unnamed.ActivityUtil
import unnamed.ChannelJumpUtil
import unnamed.ClickThrottle
import unnamed.DensityUtil
import unnamed.DailySignItemListener
import unnamed.DailyTaskItemListener
import unnamed.DialogUtil
import unnamed.EcpmReporter
import unnamed.EcpmRequestCallback
import unnamed.JobRewardCallback
import unnamed.ListUtils
import unnamed.LogUtil
import unnamed.MotivationCallback
import unnamed.NewbieSignItemListener
import unnamed.NewbieTaskItemListener
import unnamed.PadUtil
import unnamed.PrefUtil
import unnamed.RedPacketsListCallback
import unnamed.RewardDialogs
import unnamed.RewardNotifier
import unnamed.RewardReportCallback
import unnamed.RewardStatistics
import unnamed.RewardTaskRepository
import unnamed.SignRequestCallback
import unnamed.TaskCollectCallback
import unnamed.TaskHomeCallback
import unnamed.TaskReporter
import unnamed.TaskRuleCallback
import unnamed.TenRedPacketsState
import unnamed.ToastUtil
import unnamed.QqLoginPrefs

/**
 * 赚钱任务首页
 */
class RewardTaskFragment : BaseFragment() {

    // 任务首页接口返回的数据
    private var taskHomeData: TaskHomeData? = null
    /**
     * Row adapters are created once in the init methods and then refilled on every home refresh;
     * each adapter stays null if its RecyclerView is missing from the layout.
     */
    private var newbieSignAdapter: NewbieSignAdapter? = null
    private var dailySignAdapter: DailySignAdapter? = null
    /**
     * Filled by updateDailySignRewardText from the reward entry whose date equals current_date.
     * Both start null, and they keep their previous values when no entry matches.
     */
    private var todayReward: String? = null
    private var tomorrowReward: String? = null

    /**
     * Holds the newbie task list only after setTaskHomeData has removed the entries that are not
     * shown on the index.
     */
    private var newbieTaskAdapter: NewbieTaskAdapter? = null

    private var dailyTaskAdapter: DailyTaskAdapter? = null

    /**
     * Separates the first onResume, which checks login before refreshing, from later resumes,
     * which refresh only when the fragment is not hidden.
     */
    private var hasResumed = false

    /**
     * Mirrors the last onHiddenChanged value so that onResume does not refresh a fragment that is
     * hidden behind another tab.
     */
    private var hiddenState = false

    /**
     * Picked by task key from the newbie list before hidden entries are removed, so it survives
     * even when it is not shown in the list. tryShowTrialFeeDialog reads it on every refresh.
     */
    private var newbieGoldTask: TaskItemData? = null
    /**
     * Picked the same way as newbieGoldTask. It is offered after the trial fee ad only when that
     * ad rewarded and signRewardPending is true.
     */
    private var newbieVideoTask: TaskItemData? = null
    /**
     * Stops tryShowTrialFeeDialog, which runs after every home response, from reopening the
     * dialog. It is cleared by the dialog's close action, by an unrewarded ad close, by the
     * prompt's cancel action and in loadNewbieVideoAd.
     */
    private var trialFeeDialogShown = false
    /**
     * Set in the trial fee ad's onReward and read in its onAdClose to pick the next step. Nothing
     * in this class resets it.
     */
    private var motivationRewarded = false
    /**
     * Set when the newbie video ad grants a reward. The close handler then shows the cash toast.
     */
    private var videoRewardPending = false
    /**
     * Public and read by the trial fee ad close handler. No code in this class assigns it, so it
     * stays false unless set from outside.
     */
    var signRewardPending = false
    /**
     * Blocks showNewbiePopupChain while the seven-day popup is open. Only that popup's confirm
     * click clears it.
     */
    private var newbiePopupShowing = false
    /**
     * Latest successful ten red packets list. onStop clears it, and showTenRedPacketsIfReady
     * consumes it at the end of the popup chain.
     */
    private var tenRedPacketsBean: TenRedPacketsBean? = null
    /**
     * Handed in through setMotivation and consumed once by the next onResume, which shows its
     * reward as a toast.
     */
    private var motivationBean: MotivationBean? = null

    /**
     * Only stores the bean. The toast is deferred until onResume.
     */
    fun setMotivation(bean: MotivationBean) {
        motivationBean = bean
    }
    /**
     * Starts expanded. The user can flip it only after today's sign-in, through the days layout
     * click in refreshDailySign.
     */
    private var dailySignExpanded = true

    companion object {
        const val TAG = "RewardTaskFragment"
    }

    /**
     * Inflates with a null parent and attachToRoot false, so the root's layout_ attributes are not
     * resolved against a container; the fragment framework attaches the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.reward_task_home_fragment, null, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d(TAG, "onDestroy")
    }

    /**
     * Called when a transaction shows or hides this fragment. Showing it triggers a full refresh
     * and a page statistic; hiding only records the state.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        hiddenState = hidden
        LogUtil.d(TAG, "onHiddenChanged " + if (hidden) "不可见" else "可见")
        if (!hiddenState) {
            refreshOnVisible()
            reportGiftPageStatistic()
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG, "onPause")
    }

    /**
     * Order matters: a pending motivation toast shows first, then the refresh decision. On the
     * first resume a logged-out user gets the login dialog and no data request.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume")
        // The copy into a local val lets the mutable property be smart-cast and then cleared.
        val motivationBean = motivationBean
        if (motivationBean != null) {
            RewardNotifier.showRewardToast(motivationBean.data?.reward)
            // Clearing it makes the toast appear once per setMotivation call.
            this.motivationBean = null
        }
        if (!hasResumed) {
            hasResumed = true
            if (UserUtils.isLogin()) {
                refreshOnVisible()
            } else {
                showLoginDialogIfNeed()
            }
        } else {
            if (!hiddenState) {
                refreshOnVisible()
            }
        }
    }

    /**
     * Dropping the bean here means the ten red packets entry can only come from a list fetched
     * after the fragment is started again.
     */
    override fun onStop() {
        super.onStop()
        tenRedPacketsBean = null
    }

    /**
     * The four lists are set up before any data arrives, so the adapters exist when
     * refreshAllSections fills them. Rules are requested once per view creation, not on each
     * refresh.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d(TAG, "onViewCreated")
        adjustStatusBarPlaceholder()
        initNewbieSignList()
        initNewbieTaskList()
        initDailySignList()
        initDailyTaskList()
        requestRuleData()
        reportGiftPageStatistic()
    }

    /**
     * Used by hosts that page fragments. Several lifecycle paths can each call refreshOnVisible,
     * and nothing here removes duplicate requests. Views are reached with ?., so an early call
     * before the view exists skips the missing widgets.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.d(TAG, "setUserVisibleHint " + if (isVisibleToUser) "可见" else "不可见")
        if (isVisibleToUser) {
            refreshOnVisible()
        }
    }

    /**
     * Returns a new Channel whose only field set here is the id, the gift page type.
     */
    fun getStatisticChannel(): Channel {
        val channel = Channel()
        channel.id = StatisticUtil.StatisticPageType.gift.toString()
        return channel
    }

    /**
     * The referring page id comes from the host only when the fragment is attached to
     * IfengTabMainActivity. Otherwise ref stays null.
     */
    fun reportGiftPageStatistic() {
        var refPageId: String? = null
        if (isAdded && activity is IfengTabMainActivity) {
            val mainActivity: IfengTabMainActivity = activity as IfengTabMainActivity
            refPageId = mainActivity.getCurrentPageId()
        }
        val pageStatisticBean = PageStatisticBean()
        pageStatisticBean.id = StatisticUtil.StatisticPageType.gift.toString()
        pageStatisticBean.ref = refPageId
        RewardStatistics.recordPage(pageStatisticBean)
    }

    /**
     * A null ecpm returns without sending. Otherwise a fastjson body is built from the openid
     * stored under the given key, fixed type and amount fields, and the ecpm, then passed to
     * EcpmReporter.report.
     */
    fun submitEcpm(reward: Float, ecpm: String?) {
        if (ecpm == null) {
            return
        }
        val jsonObject = JSONObject()
        jsonObject["openid"] = QqLoginPrefs.getOpenId(context, "wxchat")
        jsonObject["type"] = "once_daily"
        jsonObject["pay_amount"] = "30"
        jsonObject["amount"] = "0.3"
        jsonObject["ecpm"] = ecpm
        val body: String = jsonObject.toJSONString()
        EcpmReporter.report(body, object : EcpmRequestCallback {
            override fun onSuccess(bean: WithdrawResultBean) {
                LogUtil.i(TAG, "onRequestWithdrawSuccess")
                val activity: Activity? = activity
                if (activity != null) {
                    activity.runOnUiThread { }
                }
            }

            override fun onFail() {
                LogUtil.w(TAG, "onRequestWithdrawFail")
                val activity: Activity? = activity
                if (activity != null) {
                    activity.runOnUiThread { }
                }
            }
        })
    }

    /**
     * Only pad devices get the placeholder height set to the status bar height; other devices keep
     * the layout's own height.
     */
    private fun adjustStatusBarPlaceholder() {
        // Both typed branches call PadUtil.isPad. Without an attached activity the result is
        // false.
        val padDevice: Boolean = if(getActivity() is IfengTabMainActivity) PadUtil.isPad(getActivity() as IfengTabMainActivity)
            else if(getActivity() is Activity) PadUtil.isPad(getActivity() as Activity)
            else false
        if (padDevice) {
            val view = task_top_status_bar_placeholder
            if (view != null) {
                val layoutParams = view.layoutParams
                layoutParams.height = AppStateUtil.statusBarHeight(activity)
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * Horizontal newbie sign row. Item clicks require login and then dispatch on the item's
     * localItemType.
     */
    private fun initNewbieSignList() {
        newbie_sign_rv?.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Clearing the item animator stops the full notifyDataSetChanged rebinds after each
            // refresh from being animated.
            itemAnimator = null
            newbieSignAdapter = NewbieSignAdapter(context, object : NewbieSignItemListener {
                override fun onItemClick(item: SignItem?, position: Int) {
                    if (!UserUtils.isLogin()) {
                        showLoginDialogIfNeed()
                        return
                    }
                    // Type 1 runs the seven-day sign with the current sign data, and type 2
                    // requests the newbie reward for that item. A null item or any other type does
                    // nothing.
                    when (item?.localItemType) {
                        1 -> {
                            requestNewbieSevenDaySign(taskHomeData?.sign)
                        }
                        2 -> {
                            requestNewbieDailySignReward(item)
                        }
                        else -> {}
                    }
                }
            })
            // Stable ids are enabled before the adapter is assigned, because RecyclerView rejects
            // this change once the adapter has observers.
            newbieSignAdapter?.setHasStableIds(true)
            adapter = newbieSignAdapter
        }
    }

    /**
     * Same setup as the newbie sign row, plus 10dp spacing. Type 1 runs the daily sign and type 2
     * requests the daily sign reward.
     */
    private fun initDailySignList() {
        daily_sign_rv?.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val spaceWidth = DensityUtil.dp(10f)
            addItemDecoration(HorizontalItemDecoration(spaceWidth))
            itemAnimator = null
            dailySignAdapter = DailySignAdapter(context, object : DailySignItemListener {
                override fun onItemClick(item: SignItem?, position: Int) {
                    if (!UserUtils.isLogin()) {
                        showLoginDialogIfNeed()
                        return
                    }
                    when (item?.localItemType) {
                        1 -> {
                            requestDailySign(taskHomeData?.sign)
                        }
                        2 -> {
                            requestDailySignReward(item)
                        }
                        else -> {}
                    }
                }
            })
            dailySignAdapter?.setHasStableIds(true)
            adapter = dailySignAdapter
        }
    }

    /**
     * Vertical newbie task list with 12dp spacing. Clicks go to onTaskItemClick with isNewbie
     * true, so statistics use the newbie prefix.
     */
    private fun initNewbieTaskList() {
        newbie_task_rv?.run {
            layoutManager = LinearLayoutManager(this@RewardTaskFragment.context, LinearLayoutManager.VERTICAL, false)
            val spaceHeight = DensityUtil.dp(12f)
            addItemDecoration(HorizontalItemDecoration(spaceHeight))
            newbieTaskAdapter = NewbieTaskAdapter(this@RewardTaskFragment.context,
                object : NewbieTaskItemListener {
                    override fun onItemClick(item: TaskItemData, position: Int) {
                        onTaskItemClick(item, true)
                    }
                })
            adapter = newbieTaskAdapter
        }
    }

    /**
     * Daily task list, built like the newbie one but passing isNewbie false.
     */
    private fun initDailyTaskList() {
        daily_task_rv?.run {
            layoutManager = LinearLayoutManager(this@RewardTaskFragment.context, LinearLayoutManager.VERTICAL, false)
            val spaceHeight = DensityUtil.dp(12f)
            addItemDecoration(HorizontalItemDecoration(spaceHeight))
            dailyTaskAdapter = DailyTaskAdapter(this@RewardTaskFragment.context,
                object : DailyTaskItemListener {
                    override fun onItemClick(item: TaskItemData, position: Int) {
                        onTaskItemClick(item, false)
                    }
                })
            adapter = dailyTaskAdapter
        }
    }

    /**
     * The central refresh. Every sign and task result flow calls it again, and each response
     * redraws every section and restarts the popup chain through refreshAllSections.
     */
    private fun requestTaskHome() {
        RewardTaskRepository.requestTaskHome(object : TaskHomeCallback {
            override fun onSuccess(bean: TaskHomeBean) {
                LogUtil.i(TAG, "onRequestHomeSuccess")
                // setTaskHomeData must run before refreshAllSections, because it prunes the lists
                // and picks the gold and video tasks that tryShowTrialFeeDialog reads.
                taskHomeData = bean.data
                setTaskHomeData()
                refreshAllSections()
            }

            override fun onFail() {
                super.onFail()
                LogUtil.w(TAG, "onRequestTaskHomeFail")
                // With null data every section hides. setTaskHomeData is not called here, so
                // newbieGoldTask and newbieVideoTask keep the values from the last successful
                // response.
                taskHomeData = null
                refreshAllSections()
            }
        })

    }

    /**
     * Returns early when the activity is destroyed, then moves all view work onto the UI thread.
     * tryShowTrialFeeDialog runs last, so popups start after the sections are drawn.
     */
    private fun refreshAllSections() {
        if(ActivityUtil.isDestroyed(activity)) return
        activity?.runOnUiThread {
            refreshWithdrawEntry()
            refreshNewbieSign()
            refreshDailySign()
            refreshNewbieTasks()
            refreshDailyTasks()
            updateBottomLogo()
            tryShowTrialFeeDialog()
        }
    }

    private fun setTaskHomeData() {
        // Computed before hidden entries are removed, so a newbie list made only of hidden tasks
        // still sets this flag to true.
        Config.hasNewbieTask = ListUtils.isNotEmpty(taskHomeData?.newbieTaskList)
        val iterator = taskHomeData?.newbieTaskList?.iterator()
        var hasGoldTask = false
        var hasVideoTask = false
        if (iterator != null) {
            // One pass both picks the keyed tasks and removes hidden entries through the iterator.
            // Because the pick happens before the removal, hidden gold or video tasks are still
            // kept, and with duplicate keys the last match wins.
            while (iterator.hasNext()) {
                val item = iterator.next()
                when (item.taskKey) {
                    // 新人体验金，用于首次弹窗
                    "new_people_experience_gold" -> {
                        newbieGoldTask = item
                        hasGoldTask = true
                    }
                    // 新人赚钱加速视频，领取完体验金后使用
                    "new_people_accelerate_video" -> {
                        newbieVideoTask = item
                        hasVideoTask = true
                    }
                }
                if (!item.isIndexShow) {
                    iterator.remove()
                }
            }
        }
        // Reset so that a task missing from this payload does not carry over from an earlier one.
        if (!hasGoldTask) {
            newbieGoldTask = null
        }
        if (!hasVideoTask) {
            newbieVideoTask = null
        }
        taskHomeData?.let {
            // The daily list is replaced by its shown entries; a null list stays null.
            it.taskList = it.taskList?.filter { task -> task.isIndexShow } as ArrayList<TaskItemData>?
        }
        markTaskShowHandAnim(taskHomeData?.newbieTaskList)
    }

    /**
     * Flags only the first task whose statusCode is 0 or 1. For example, statuses [2, 1, 0] flag
     * index 1 and stop there. Returns whether any task was flagged.
     */
    private fun markTaskShowHandAnim(newbieTaskList: ArrayList<TaskItemData>?): Boolean {
        if (newbieTaskList == null) {
            return false
        }
        for (index in 0 until newbieTaskList.size) {
            val taskItem = newbieTaskList[index]
            val showHandAnim = taskItem.statusCode == 0 || taskItem.statusCode == 1
            LogUtil.d(TAG, "index=" + index + ", showHandAnim=" + showHandAnim + ", name=" + taskItem.taskName)
            if (showHandAnim) {
                taskItem.showHandAnim = true
                return true
            }
        }
        return false
    }

    /**
     * Shows either the logged-in lottie background or the logged-out image, never both.
     */
    private fun refreshTopBackground() {
        val loginState: Boolean = UserUtils.isLogin()
        val loginLottieIv = task_top_bg_already_login_iv
        if (loginLottieIv != null) {
            loginLottieIv.visibility = if (loginState) View.VISIBLE else View.GONE
            // The height is set in a posted runnable, after the current pass. For example, a
            // screen width of 1080 gives 1080 / 1.6304348 = 662 px.
            loginLottieIv.post {
                /*按设计稿宽高比动态调整高度，避免图片被裁切*/
                val calculateHeight = (DensityUtil.screenWidth(context) / 1.6304348F).toInt()
                val layoutParams = loginLottieIv.layoutParams
                layoutParams?.height = calculateHeight
                loginLottieIv.layoutParams = layoutParams
            }
        }
        task_top_bg_not_login_iv?.run {
            visibility = if (loginState) View.GONE else View.VISIBLE
        }
    }

    /**
     * The login button shows only when logged out. Its listener is set again on each refresh and
     * opens the login dialog after the 800 throttle check.
     */
    private fun initTopLoginView() {
        val loginState: Boolean = UserUtils.isLogin()
        task_top_login_iv?.run {
            visibility = if (loginState) View.GONE else View.VISIBLE
            setOnClickListener(View.OnClickListener {
                if (ClickThrottle.isThrottledWithin(800)) {
                    return@OnClickListener
                }
                showLoginDialogIfNeed()
            })
        }
    }

    /**
     * Builds a Gson JSON body from the ad parameters, the reward result, the user id and the
     * transaction id, then sends it through RewardTaskRepository. Fields built with string
     * templates become the text "null" when params or extra is null, while a null rewardName or
     * ecpm is added as a JSON null.
     */
    fun reportMotivationReward(params: LoadAdvertParams?, rewardValid: Boolean, rewardAmount: Float, rewardName: String?, extra: Map<String, Any>?, callback: RewardReportCallback?) {
        LogUtil.d(TAG, "doRewardMotivation, params=$params")
        val body: JsonObject = JsonObject()

        /*奖励是否有效，1为有效，0为无效*/
        body.addProperty("isRewardValid", if (rewardValid) "1" else "0")

        /*奖励类型*/
        body.addProperty("rewardType", "${params?.rewardType}")

        /*奖励名称*/
        body.addProperty("rewardName", rewardName)

        /*奖励金额*/
        body.addProperty("rewardAmount", rewardAmount)

        /*用户ID*/
        body.addProperty("userID", UserUtils.getUid())

        /*ecpm*/
        body.addProperty("ecpm", params?.ecpm)

        /*广告代码位id*/
        body.addProperty("codeId", "${params?.codeId}")

        /*任务类型*/
        body.addProperty("taskKey", "${params?.taskKey}")

        /*本次任务广告展现时间戳*/
        body.addProperty("time", "${params?.time}")

        /*事务id*/
        body.addProperty("transId", "${extra?.get("transId")}")

        // The callback passed in decides what follows the report. Each caller supplies its own
        // callback type.
        RewardTaskRepository.reportMotivation(activity, body.toString(), callback)
    }

    /**
     * The entry is visible only when the user is logged in and reward_info is non-empty by
     * ListUtils. The amounts are written whenever reward_info is non-null, for example cash_amount
     * 12.5 becomes "12.5元".
     */
    private fun refreshWithdrawEntry() {
        val loginState = UserUtils.isLogin()
        val rewardInfo = taskHomeData?.reward_info
        val show: Boolean = loginState && ListUtils.isNotEmpty(rewardInfo)
        reward_home_withdraw_layout?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
        if (rewardInfo != null) {
            reward_home_withdraw_gold_num_tv?.text = rewardInfo.gold_amount
            reward_home_withdraw_rmb_num_tv?.text = "${rewardInfo.cash_amount}元"
        }
        // The click listener is set again on each refresh. After the throttle check it records the
        // statistic and opens the withdraw home.
        reward_home_withdraw_btn?.run {
            setOnClickListener {
                if (ClickThrottle.isThrottledWithin(800)) {
                    return@setOnClickListener
                }
                RewardStatistics.recordEvent("gotocash")
                WithdrawHomeActivity.start(this@RewardTaskFragment.context)
            }
        }
    }

    /**
     * The logo shows when any of the sign, newbie task or daily task lists is non-empty.
     */
    private fun updateBottomLogo() {
        val show = ListUtils.isNotEmpty(taskHomeData?.sign)
                || ListUtils.isNotEmpty(taskHomeData?.newbieTaskList)
                || ListUtils.isNotEmpty(taskHomeData?.taskList)
        reward_home_bottom_logo_iv?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshNewbieSign() {
        // The same sign object feeds both sign sections. This one shows only for key
        // new_sign_seven_days and refreshDailySign only for sign_seven_days, so at most one of
        // them is visible.
        val isNewbieSign = taskHomeData?.sign?.taskKey == "new_sign_seven_days"
        val signList = taskHomeData?.sign?.rewardList
        val showNewbieSign = (isNewbieSign && ListUtils.isNotEmpty(signList))
        if (!showNewbieSign) {
            newbie_sign_layout?.run {
                visibility = View.GONE
            }
            return
        }
        newbie_sign_layout?.run {
            visibility = View.VISIBLE
        }
        if (signList != null) {
            // The adapter gets the whole list and current_date, is rebound in full, and then the
            // row scrolls to today's entry.
            newbieSignAdapter?.setData(taskHomeData?.current_date, signList)
            newbieSignAdapter?.notifyDataSetChanged()
            scrollNewbieSignToToday(signList)
        }
        newbie_sign_btn?.run {
            // The sign button hides once todaySigned is 1. Its click needs login and starts the
            // seven-day sign with the latest home data.
            val todaySigned = (taskHomeData?.sign?.todaySigned == 1)
            visibility = if (todaySigned) View.GONE else View.VISIBLE
            setOnClickListener {
                if (ClickThrottle.isThrottledWithin(800)) {
                    return@setOnClickListener
                }
                if (!UserUtils.isLogin()) {
                    showLoginDialogIfNeed()
                    return@setOnClickListener
                }
                requestNewbieSevenDaySign(taskHomeData?.sign)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshDailySign() {
        // The fold state picks both the background and the arrow image. The days layout toggles
        // the state, and the toggle works only after today's sign-in.
        val sign = taskHomeData?.sign
        val isDailySign = sign?.taskKey == "sign_seven_days"
        val signList = sign?.rewardList
        val todaySigned = (sign?.todaySigned == 1)
        val showDailySign = (isDailySign && ListUtils.isNotEmpty(signList))
        if (!showDailySign) {
            daily_sign_layout?.run {
                visibility = View.GONE
            }
            return
        }
        daily_sign_layout?.run {
            visibility = View.VISIBLE
            setBackgroundResource(
                if(dailySignExpanded) R.drawable.reward_daily_sign_bg_expanded else R.drawable.reward_daily_sign_bg_folded
            )
        }
        if (signList != null) {
            dailySignAdapter?.setData(taskHomeData?.current_date, signList)
            dailySignAdapter?.notifyDataSetChanged()
            scrollDailySignToToday(signList)
            // Must run before todayGold is built below, because that text reads todayReward and
            // tomorrowReward.
            updateDailySignRewardText(sign!!)
        }
        daily_task_sign_days_num?.run {
            // Shows the continuous day count, for example continuous 3 becomes "3天".
            val signContinuous = "${sign?.continuous}天"
            text = signContinuous
        }
        daily_task_sign_fold_iv?.run {
            visibility = if(todaySigned) View.VISIBLE else View.GONE
            setImageResource(
                if(dailySignExpanded) R.drawable.reward_daily_sign_arrow_down else R.drawable.reward_daily_sign_arrow_up
            )
        }
        daily_task_sign_days_layout?.run {
            // Before today's sign-in the click is ignored. After it, the click flips the fold
            // state and reruns this whole method, which also sets every listener again.
            setOnClickListener {
                if(!todaySigned) return@setOnClickListener
                if (ClickThrottle.isThrottledWithin(800)) {
                    return@setOnClickListener
                }
                dailySignExpanded = !dailySignExpanded
                refreshDailySign()
            }
        }
        daily_task_sign_gold_layout?.run {
            // The gold row and the sign list show only while expanded.
            visibility = if(dailySignExpanded) View.VISIBLE else View.GONE
        }
        daily_task_sign_gold_label?.run {
            // Before today's sign-in the label shows today's reward; after it, tomorrow's. For
            // example, todaySigned with tomorrowReward "20" shows "20金币".
            text = if(todaySigned) "明日签到得" else "今日签到得"
        }
        val todayGold = "${if(todaySigned) tomorrowReward else todayReward}金币"
        daily_task_sign_gold?.run {
            text = todayGold
        }
        daily_sign_rv?.run {
            visibility = if(dailySignExpanded) View.VISIBLE else View.GONE
        }
        daily_sign_btn?.run {
            // The daily sign button hides once signed. Its click calls requestDailySign with the
            // sign captured at this refresh.
            visibility = if (todaySigned) View.GONE else View.VISIBLE
            setOnClickListener {
                if (ClickThrottle.isThrottledWithin(800)) {
                    return@setOnClickListener
                }
                if (!UserUtils.isLogin()) {
                    showLoginDialogIfNeed()
                    return@setOnClickListener
                }
                requestDailySign(sign)
            }
        }
    }

    // 取今日和明日签到奖励，今日为最后一天时明日取第一天
    private fun updateDailySignRewardText(sign: Sign) {
        // Example: with 7 entries, current_date at index 6 makes nextIndex 7, which is out of
        // range, so tomorrow uses index 0. At index 2, tomorrow uses index 3.
        val rewardList = sign.rewardList ?: return
        for (index in rewardList.indices) {
            val item = rewardList[index]
            if (taskHomeData?.current_date == item.date) {
                todayReward = item.showReward
                val nextIndex = index + 1
                tomorrowReward = rewardList[if (nextIndex in rewardList.indices) nextIndex else 0].showReward
                return
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshNewbieTasks() {
        // Visibility follows emptiness. Items are pushed only for a non-null list, so a null list
        // leaves the old items in a hidden layout.
        val taskList = taskHomeData?.newbieTaskList
        val show = ListUtils.isNotEmpty(taskList)
        newbie_task_layout?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
        if (taskList != null) {
            newbieTaskAdapter?.setItems(taskList)
            newbieTaskAdapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshDailyTasks() {
        // Same rule as refreshNewbieTasks, applied to the filtered daily list.
        val taskList = taskHomeData?.taskList
        val show = ListUtils.isNotEmpty(taskList)
        daily_task_layout?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
        if (taskList != null) {
            dailyTaskAdapter?.setItems(taskList)
            dailyTaskAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Finds the first entry whose date equals current_date and scrolls it to the left edge with
     * offset 0. A null date or no match leaves the scroll position unchanged.
     */
    private fun scrollNewbieSignToToday(signList: ArrayList<SignItem>) {
        val date: String? = taskHomeData?.current_date
        if (date == null) {
            return
        }
        for (index in signList.indices) {
            if (date == signList[index].date) {
                LogUtil.d(TAG, "scrollToNewbieSignTodayIfNeed, current date=" + date + ", index=" + index)
                val newbieSignRv = newbie_sign_rv
                val newbieSignLayoutManager = newbieSignRv?.layoutManager as LinearLayoutManager?
                newbieSignLayoutManager?.scrollToPositionWithOffset(index, 0)
                break
            }
        }
    }

    /**
     * Same search as scrollNewbieSignToToday, applied to the daily sign row.
     */
    private fun scrollDailySignToToday(signList: ArrayList<SignItem>) {
        val date = taskHomeData?.current_date
        if (date == null) {
            return
        }
        for (index in 0 until signList.size) {
            if (date == signList[index].date) {
                LogUtil.d(TAG, "scrollToDailySignTodayIfNeed, current date=" + date + ", index=" + index)
                val dailySignRv = daily_sign_rv
                val dailySignLayoutManager: LinearLayoutManager? = dailySignRv?.layoutManager as LinearLayoutManager?
                dailySignLayoutManager?.scrollToPositionWithOffset(index, 0)
                break
            }
        }
    }

    /**
     * Does nothing when logged in. Otherwise it opens login through a channel jump with type
     * login_dialog, and the bundle flag marks the reward task page as the origin.
     */
    private fun showLoginDialogIfNeed() {
        if (UserUtils.isLogin()) {
            return
        }
        val extension = Extension()
        extension.type = "login_dialog"
        val bundle = Bundle()
        bundle.putBoolean("from_reward_task", true)
        ChannelJumpUtil.jumpToChannel(activity, extension, 1, null, -1, bundle, 0)
    }

    /**
     * The item is only checked for null; the request uses the current sign's taskKey. Unlike
     * requestDailySignReward, the dialog's positive action always plays the rewarded video without
     * checking receive_method.
     */
    private fun requestNewbieDailySignReward(item: SignItem?) {
        if (item == null) {
            return
        }
        val taskKey = taskHomeData?.sign?.taskKey
        RewardTaskRepository.requestSignReward(activity, taskKey, object : SignRequestCallback {
            override fun onSuccess(b: SignResultBean) {
                val data = b.data
                if (data == null) {
                    return
                }
                val dialog = RewardDialogs.showDailySignResult(
                    context,
                    data.title,
                    "${data.reward}",
                    Config.redpackAdConfig?.toastSuccess,
                    data.button,
                    {
                        // A local TaskItemData with key look_motivation carries the reward fields
                        // into loadMotivationAd.
                        val taskItem = TaskItemData().apply {
                            this.taskName = b.data?.title
                            this.rewardType = b.data?.rewardType
                            this.reward = b.data?.reward!!
                            this.taskKey = "look_motivation"
                        }
                        loadMotivationAd(taskItem, object : MotivationCallback {

                            override fun onAdComplete() {
                                RewardStatistics.recordActionWithKey(StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._job2succ_videosucc, taskKey)
                            }

                            override fun onReward(params: LoadAdvertParams?, rewardValid: Boolean, rewardAmount: Float, rewardName: String?, extra: Map<String, Any>?) {
                                reportMotivationReward(params, rewardValid, rewardAmount, rewardName, extra, NewbieSignRewardReportCallback(this@RewardTaskFragment))
                            }
                        })
                        RewardStatistics.recordActionWithKey(StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._job2succ_video, taskKey)
                    },
                    {
                        // Closing the dialog requests home data again so the sign row shows the
                        // new state.
                        requestTaskHome()
                        RewardStatistics.recordActionWithKey(StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._job2succ_x, taskKey)
                    }
                )
                DialogUtil.showDialogSafely(dialog)
                // The result-dialog statistic is recorded after the dialog is shown.
                RewardStatistics.recordActionWithKey(StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._job2succ, taskKey)
            }

            // A failed request shows a toast and requests home data again so the row matches the
            // server.
            override fun onFail() {
                ToastUtil.show(context, "签到失败")
                requestTaskHome()
            }
        })
        // Recorded right after the request call, whatever its outcome.
        RewardStatistics.recordActionWithKey(StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._job2, taskKey)
    }

    /**
     * Reports the task id, then signs. Both dialog buttons request home data again. The button
     * statistics read taskHomeData's current sign key at click time, which can differ from the
     * sign passed in if a refresh happened in between.
     */
    private fun requestNewbieSevenDaySign(sign: Sign?) {
        if (sign == null) {
            return
        }
        TaskReporter.report(sign.taskId)

        RewardTaskRepository.requestSignTask(activity, sign.taskKey, object : SignRequestCallback {
            override fun onSuccess(b: SignResultBean) {
                val data = b.data
                if (data == null) {
                    return
                }
                val dialog = RewardDialogs.showSevenDaySignResult(
                    context,
                    data.title,
                    "${data.reward}",
                    data.copywriting,
                    Config.redpackAdConfig?.toastSuccess,
                    false,
                    data.button,
                    {
                        requestTaskHome()
                        RewardStatistics.recordActionWithKey(
                            StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._jobsucc_y,
                            taskHomeData?.sign?.taskKey
                        )
                    },
                    {
                        requestTaskHome()
                        RewardStatistics.recordActionWithKey(
                            StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._jobsucc_x,
                            taskHomeData?.sign?.taskKey
                        )
                    }
                )
                DialogUtil.showDialogSafely(dialog)
                RewardStatistics.recordEvent("newuser_7daycoin_pop")
                RewardStatistics.recordActionWithKey(
                    StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._jobsucc,
                    taskHomeData?.sign?.taskKey
                )
            }

            override fun onFail() {
                RewardNotifier.showToast("签到失败")
                requestTaskHome()
            }
        })
        RewardStatistics.recordActionWithKey(
            StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._job,
            sign.taskKey
        )
    }

    /**
     * Same flow as the newbie seven-day sign. In addition, the dialog's positive action plays a
     * rewarded video when receive_method is motivation, and otherwise only requests home data.
     */
    private fun requestDailySign(sign: Sign?) {
        if (sign == null) {
            return
        }
        TaskReporter.report(sign.taskId)
        val taskKey = sign.taskKey

        RewardTaskRepository.requestSignTask(activity, taskKey, object : SignRequestCallback {
            override fun onSuccess(b: SignResultBean) {
                val data = b.data
                if (data == null) {
                    return
                }
                // Decided once from this response and captured by the dialog's positive action.
                val showMotivation = data.receive_method == "motivation"
                val dialog = RewardDialogs.showSevenDaySignResult(
                    context,
                    data.title,
                    "${data.reward}",
                    data.copywriting,
                    Config.redpackAdConfig?.toastSuccess,
                    true,
                    data.button,
                    {
                        if (showMotivation) {
                            val taskItem = TaskItemData().apply {
                                this.taskKey = "look_motivation"
                                this.reward = data.reward
                                this.rewardType = data.rewardType
                                this.taskName = data.title
                            }
                            loadMotivationAd(taskItem, object : MotivationCallback {

                                override fun onAdComplete() {
                                    RewardStatistics.recordActionWithKey(
                                        StatisticUtil.StatisticRecordAction.daily.toString() + StatisticUtil.StatisticRecordAction._jobsucc_videosucc,
                                        taskKey
                                    )
                                }

                                override fun onReward(params: LoadAdvertParams?, rewardValid: Boolean, rewardAmount: Float, rewardName: String?, extra: Map<String, Any>?) {
                                    reportMotivationReward(params, rewardValid, rewardAmount, rewardName, extra, DailySignReportCallback(this@RewardTaskFragment))
                                }

                            })
                        } else {
                            requestTaskHome()
                        }
                        RewardStatistics.recordActionWithKey(
                            StatisticUtil.StatisticRecordAction.daily.toString() + StatisticUtil.StatisticRecordAction._jobsucc_y,
                            taskKey
                        )
                    },
                    {
                        requestTaskHome()
                        RewardStatistics.recordActionWithKey(
                            StatisticUtil.StatisticRecordAction.daily.toString() + StatisticUtil.StatisticRecordAction._jobsucc_x,
                            taskKey
                        )
                    }
                )
                DialogUtil.showDialogSafely(dialog)

                RewardStatistics.recordActionWithKey(
                    StatisticUtil.StatisticRecordAction.daily.toString() + StatisticUtil.StatisticRecordAction._jobsucc,
                    taskKey
                )
            }

            override fun onFail() {
                RewardNotifier.showToast("签到失败")
                requestTaskHome()
            }
        })
        RewardStatistics.recordActionWithKey(
            StatisticUtil.StatisticRecordAction.daily.toString() + StatisticUtil.StatisticRecordAction._job,
            taskKey
        )
    }

    /**
     * Daily counterpart of requestNewbieDailySignReward. Here the video plays only when
     * receive_method is motivation; otherwise the positive action just requests home data.
     */
    private fun requestDailySignReward(item: SignItem?) {
        if (item == null) {
            return
        }
        val taskKey = taskHomeData?.sign?.taskKey
        RewardTaskRepository.requestSignReward(activity, taskKey, object : SignRequestCallback {
            override fun onSuccess(b: SignResultBean) {
                val data = b.data
                if (data == null) {
                    return
                }
                val showMotivation = data.receive_method == "motivation"
                val dialog = RewardDialogs.showDailySignResult(
                    context,
                    data.title,
                    "${data.reward}",
                    Config.redpackAdConfig?.toastSuccess,
                    data.button,
                    {
                        // 签到成功弹窗里的激励视频按钮
                        if (showMotivation) {
                            val taskItem = TaskItemData().apply {
                                this.taskName = b.data?.title
                                this.rewardType = b.data?.rewardType
                                this.reward = b.data?.reward!!
                                this.taskKey = "look_motivation"
                            }
                            loadMotivationAd(taskItem, object : MotivationCallback {

                                override fun onAdComplete() {
                                    RewardStatistics.recordActionWithKey(StatisticUtil.StatisticRecordAction.daily.toString() + StatisticUtil.StatisticRecordAction._job2succ_videosucc, taskKey)
                                }

                                override fun onReward(params: LoadAdvertParams?, rewardValid: Boolean, rewardAmount: Float, rewardName: String?, extra: Map<String, Any>?) {
                                    reportMotivationReward(params, rewardValid, rewardAmount, rewardName, extra, DailySignRewardReportCallback(this@RewardTaskFragment))
                                }

                            })
                        } else {
                            requestTaskHome()
                        }
                        RewardStatistics.recordActionWithKey(StatisticUtil.StatisticRecordAction.daily.toString() + StatisticUtil.StatisticRecordAction._job2succ_video, taskKey)
                    },
                    {
                        // 签到成功弹窗里的关闭按钮
                        requestTaskHome()
                        RewardStatistics.recordActionWithKey(StatisticUtil.StatisticRecordAction.daily.toString() + StatisticUtil.StatisticRecordAction._job2succ_x, taskKey)
                    }
                )
                DialogUtil.showDialogSafely(dialog)
                RewardStatistics.recordActionWithKey(StatisticUtil.StatisticRecordAction.daily.toString() + StatisticUtil.StatisticRecordAction._job2succ, taskKey)
            }

            override fun onFail() {
                ToastUtil.show(context, "签到失败")
                requestTaskHome()
            }

        })
        RewardStatistics.recordActionWithKey(StatisticUtil.StatisticRecordAction.daily.toString() + StatisticUtil.StatisticRecordAction._job2, taskKey)
    }

    /**
     * The token is checked first, then home data and the red packets list are requested. The top
     * section is redrawn at once from the current login state and data, and again when the home
     * response arrives.
     */
    private fun refreshOnVisible() {
        UserUtils.validateToken(activity)
        requestTaskHome()
        requestRedPackets()
        refreshTopSection()
    }

    /**
     * refreshWithdrawEntry runs here with the data already held, before the new home response
     * arrives.
     */
    private fun refreshTopSection() {
        refreshTopBackground()
        initTopLoginView()
        refreshWithdrawEntry()
    }

    private fun requestRedPackets() {
        // When logged out, or once the entry has been shown before, the animation view is hidden
        // and no list is fetched.
        if (!UserUtils.isLogin() || TenRedPacketsState.isShowed()) {
            hideTenRedPacketsEnterAnim()
            return
        }
        TenRedPacketsState.fetchList(object : RedPacketsListCallback {
            override fun onFail() {
                LogUtil.w(TAG, "onRequestRedPacketsListFail")
                activity?.runOnUiThread(Runnable {
                    hideTenRedPacketsEnterAnim()
                })
            }

            override fun onSuccess(b: TenRedPacketsBean) {
                LogUtil.i(TAG, "onRequestRedPacketsListSuccess")
                activity?.runOnUiThread(Runnable {
                    // The bean is only stored. showTenRedPacketsIfReady displays it at the end of
                    // the popup chain.
                    tenRedPacketsBean = b
                })
            }
        })
    }

    /**
     * Null counts are treated as 0, so missing counts count as complete. For example, totalTimes
     * 10 and completedTimes 3 play the animation, while 10 and 10 hide it.
     */
    private fun showTenRedPacketsEnterAnim(b: TenRedPacketsBean) {
        // The bean must carry data.
        val tenRedPacketsData = b.data!!
        val totalTimes = tenRedPacketsData.totalTimes ?: 0
        val completedTimes = tenRedPacketsData.completedTimes ?: 0
        val isComplete = completedTimes >= totalTimes

        if (isComplete || TenRedPacketsState.isShowed()) {
            hideTenRedPacketsEnterAnim()
            LogUtil.d(TAG, "showTenRedPacketsEnterAnim no, cause isComplete="+isComplete+", showed="+TenRedPacketsState.isShowed())
            return
        }
        TaskReporter.report(tenRedPacketsData.taskId)
        val enterAnimIv = task_ten_red_packets_enter_anim_iv
        enterAnimIv?.run {
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    LogUtil.d(TAG, "showTenRedPacketsEnterAnim start")
                }

                // When the animation ends, the view hides and the ten red packets screen opens. A
                // cancel only hides the view.
                override fun onAnimationEnd(animation: Animator?) {
                    LogUtil.d(TAG, "showTenRedPacketsEnterAnim end")
                    hideTenRedPacketsEnterAnim()
                    TenRedPacketsActivity.start(activity)
                }

                override fun onAnimationCancel(animation: Animator?) {
                    LogUtil.d(TAG, "showTenRedPacketsEnterAnim cancel")
                    hideTenRedPacketsEnterAnim()
                }

                override fun onAnimationRepeat(animation: Animator?) {
                    LogUtil.d(TAG, "showTenRedPacketsEnterAnim repeat")
                }

            })
            visibility = View.VISIBLE
            // The height is applied in a posted runnable, while playback starts at once.
            post{
                applyEnterAnimHeight(this@RewardTaskFragment, this)
            }
            playAnimation()
        }
        // Marked as shown even when the animation view is absent, so requestRedPackets will not
        // fetch the list again.
        TenRedPacketsState.setShowed(true)
    }

    /**
     * For example, a width of 1080 gives 1080 / 0.46182266 = 2338 px, so the view is more than
     * twice as tall as it is wide.
     */
    private fun applyEnterAnimHeight(thisFragment: RewardTaskFragment, thisEnterAnimIv: LottieAnimationView) {
        /*按设计稿宽高比0.46182动态调整高度，避免图片被裁切*/
        val calculateHeight = (DensityUtil.screenWidth(thisFragment.activity) / 0.46182266F).toInt()
        val layoutParams = thisEnterAnimIv.layoutParams
        layoutParams.height = calculateHeight
        thisEnterAnimIv.layoutParams = layoutParams
    }

    private fun hideTenRedPacketsEnterAnim() {
        val enterAnimIv = task_ten_red_packets_enter_anim_iv
        enterAnimIv?.run {
            visibility = View.GONE
        }
    }

    /**
     * Does nothing until a red packets list has arrived since the last onStop.
     */
    private fun showTenRedPacketsIfReady() {
        val bean = tenRedPacketsBean
        if (bean != null) {
            showTenRedPacketsEnterAnim(bean)
        }
    }

    /**
     * Checks run in order: throttle, statusCode 2, then login. Only after all three pass is the
     * button action type dispatched.
     */
    private fun onTaskItemClick(item: TaskItemData, isNewbie: Boolean) {
        if (ClickThrottle.isThrottledWithin(800)) {
            return
        }
        if (item.statusCode == 2) {
            return
        }
        if (!UserUtils.isLogin()) {
            showLoginDialogIfNeed()
            return
        }
        LogUtil.i(TAG, "onTaskItemClick isNewbie=" + isNewbie + ", " + item)
        // The finish type, null and unknown types do nothing.
        when (item.taskButtonAction?.type) {
            "motivation" -> {
                startMotivationTask(isNewbie, item)
            }
            "phtv_tab" -> {
                handlePhoenixTabTask(isNewbie, item, "bottomNavPhoenixTv")
            }
            "home" -> {
                handlePhoenixTabTask(isNewbie, item, "bottomNavNews", "sy")
            }
            "withdrawal" -> {
                handleWithdrawTask(item)
            }
            "roll" -> {
                handleRollTask(isNewbie, item)
            }
            "getCoin" -> {
                handleGetCoinTask(item, isNewbie)
            }
            "collect" -> {
                handleCollectTask(item, isNewbie)
            }
            "newbieUserSign" -> {
                handleNewbieUserSignTask(item)
            }
            "finish" -> {}
        }
    }

    /**
     * Always passes true to requestJobReward and uses the newuser_job statistic, whichever list
     * the item came from.
     */
    private fun handleNewbieUserSignTask(item: TaskItemData) {
        val taskKey = item.taskKey
        TaskReporter.report(item.taskId)
        requestJobReward(activity, true, taskKey)
        RewardStatistics.recordActionWithKey("newuser_job", taskKey)
    }

    /**
     * Collect uses RewardTaskRepository.collectTask and, on success, showFinishRewardDialog. No
     * failure handler is supplied, and the _job statistic is recorded right after the call.
     */
    private fun handleCollectTask(item: TaskItemData, isNewbie: Boolean) {
        val taskKey = item.taskKey
        TaskReporter.report(item.taskId)
        RewardTaskRepository.collectTask(activity, taskKey, object : TaskCollectCallback {
            override fun onSuccess(data: TaskItemData) {
                showFinishRewardDialog(taskKey, data, isNewbie)
                RewardStatistics.recordActionWithKey(getTaskTypePrefix(isNewbie) + StatisticUtil.StatisticRecordAction._jobsucc, taskKey)
            }
        })
        val actionBean = ActionBean()
        actionBean.type = getTaskTypePrefix(isNewbie) + StatisticUtil.StatisticRecordAction._job
        actionBean.id = taskKey
        RewardStatistics.recordAction(actionBean)
    }

    /**
     * Goes through requestJobReward and then showFinishDialog. A null task key stops the request
     * there, but the statistic below is still recorded.
     */
    private fun handleGetCoinTask(item: TaskItemData, isNewbie: Boolean) {
        TaskReporter.report(item.taskId)
        requestJobReward(activity, isNewbie, item.taskKey)
        val actionBean = ActionBean()
        actionBean.type = getTaskTypePrefix(isNewbie) + StatisticUtil.StatisticRecordAction._job
        actionBean.id = item.taskKey
        RewardStatistics.recordAction(actionBean)
    }

    /**
     * The home action passes mainId "sy" along with its tab id; phtv_tab uses the default empty
     * mainId.
     */
    private fun handlePhoenixTabTask(isNewbie: Boolean, item: TaskItemData, tabId: String?, mainId: String? = "") {
        TaskReporter.report(item.taskId)
        RewardStatistics.recordActionWithKey(getTaskTypePrefix(isNewbie)+ StatisticUtil.StatisticRecordAction._gotojob, item.taskKey)
        ChannelJumpUtil.jumpToTab(context, tabId, mainId, "", null, null)
    }

    /**
     * Always uses the newuser prefix, even for an item from the daily list.
     */
    private fun handleWithdrawTask(item: TaskItemData) {
        TaskReporter.report(item.taskId)
        RewardStatistics.recordActionWithKey(StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._gotojob, item.taskKey)
        WithdrawHomeActivity.start(context)
    }

    /**
     * Only scrolls the page back to the top and records the statistic; unlike the other handlers,
     * it reports no task id.
     */
    private fun handleRollTask(isNewbie: Boolean, item: TaskItemData) {
        nested_scrollview?.smoothScrollTo(0, 0)
        RewardStatistics.recordActionWithKey(getTaskTypePrefix(isNewbie)+ StatisticUtil.StatisticRecordAction._gotojob, item.taskKey)
    }

    /**
     * Reports the task and records the start statistic. The ad result is handled by
     * AdPlayCallback, which gets the prefix, the item and this fragment.
     */
    private fun startMotivationTask(isNewbie: Boolean = true, item: TaskItemData) {
        TaskReporter.report(item.taskId)
        val prefix = getTaskTypePrefix(isNewbie)
        val actionBean = ActionBean()
        actionBean.type = prefix + StatisticUtil.StatisticRecordAction._gotojob
        actionBean.id = item.taskKey
        RewardStatistics.recordAction(actionBean)
        loadMotivationAd(item, AdPlayCallback(prefix, item, this))
    }

    private fun loadTrialFeeAd(item: TaskItemData?) {
        if (item == null) {
            return
        }
        loadMotivationAd(item, object : MotivationCallback {

            // A rewarded close with a video task and signRewardPending set opens the video prompt.
            // Any other rewarded close continues the popup chain. An unrewarded close clears the
            // guard, so a later refresh can offer the dialog again if
            // PrefUtil.isTrialFeeDialogAllowed still permits it.
            override fun onAdClose() {
                if (motivationRewarded) {
                    val videoTask = newbieVideoTask
                    if (videoTask != null) {
                        if (signRewardPending) {
                            startTrialFeeTask(videoTask)
                        } else {
                            showNewbiePopupChain()
                        }
                    } else {
                        showNewbiePopupChain()
                    }
                } else {
                    trialFeeDialogShown = false
                }
            }

            override fun onAdComplete() {
                RewardStatistics.recordActionWithKey(StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._jobsucc_videosucc, item.taskKey)
            }

            override fun onReward(params: LoadAdvertParams?, rewardValid: Boolean, rewardAmount: Float, rewardName: String?, extra: Map<String, Any>?) {
                reportMotivationReward(params, rewardValid, rewardAmount, rewardName, extra, EcpmDelayedMotivationCallback(this@RewardTaskFragment, rewardAmount, params))
                // Set after the report call, so onAdClose sees it only if the reward callback runs
                // before the close.
                motivationRewarded = true
            }
        })
    }

    /**
     * Used by the requestJob flow. The positive action plays a video or records a close statistic,
     * depending on interactiveActions.
     */
    private fun showFinishDialog(taskKey: String, data: TaskItemData, isNewbie: Boolean) {
        val actionTypePre = getTaskTypePrefix(isNewbie)
        val showMotivation = data.finish?.interactiveActions == "motivation"
        val dialog = RewardDialogs.showFinishDialog(
            context,
            data.finish?.title,
            data.showReward,
            data.finish?.rewardMark,
            data.finish?.copywriting,
            Config.redpackAdConfig?.toastSuccess,
            data.finish?.buttonText,
            showMotivation, true,
            {
                if (data.finish?.interactiveActions == "motivation") {
                    loadMotivationAd(data, object : MotivationCallback {

                        override fun onAdComplete() {
                            RewardStatistics.recordActionWithKey(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_videosucc, taskKey)
                        }

                        override fun onReward(params: LoadAdvertParams?, rewardValid: Boolean, rewardAmount: Float, rewardName: String?, extra: Map<String, Any>?) {
                            reportMotivationReward(params, rewardValid, rewardAmount, rewardName, extra, FinishDialogReportCallback(this@RewardTaskFragment))
                        }
                    })
                    RewardStatistics.recordActionWithKey(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_video, taskKey)
                } else if (data.finish?.interactiveActions == "close") {
                    RewardStatistics.recordActionWithKey(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_x, taskKey)
                }
            },
            {
                RewardStatistics.recordActionWithKey(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_x, taskKey)
            }
        )
        // Any dismissal of the dialog requests home data again, whichever button closed it.
        dialog?.setOnDismissListener {
            requestTaskHome()
        }
        DialogUtil.showDialogSafely(dialog)
    }

    /**
     * Collect-flow counterpart of showFinishDialog, with the same positive action and the same
     * refresh on dismiss.
     */
    private fun showFinishRewardDialog(taskKey: String?, data: TaskItemData, isNewbie: Boolean) {
        val actionTypePre = getTaskTypePrefix(isNewbie)
        val reward: String = data.showReward ?: "" + data.reward
        val dialog = RewardDialogs.showFinishRewardDialog(
            context,
            data.finish?.title,
            reward,
            data.finish?.copywriting,
            Config.redpackAdConfig?.toastSuccess,
            data.finish?.buttonText,
            {
                if (data.finish?.interactiveActions == "motivation") {
                    loadMotivationAd(data, object : MotivationCallback {

                        override fun onAdComplete() {
                            RewardStatistics.recordActionWithKey(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_videosucc, taskKey)
                        }

                        override fun onReward(params: LoadAdvertParams?, rewardValid: Boolean, rewardAmount: Float, rewardName: String?, extra: Map<String, Any>?) {
                            reportMotivationReward(params, rewardValid, rewardAmount, rewardName, extra, FinishRewardDialogReportCallback(this@RewardTaskFragment))
                        }
                    })
                    RewardStatistics.recordActionWithKey(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_video, taskKey)
                } else if (data.finish?.interactiveActions == "close") {
                    RewardStatistics.recordActionWithKey(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_x, taskKey)
                }
            },
            {
                RewardStatistics.recordActionWithKey(actionTypePre + StatisticUtil.StatisticRecordAction._jobsucc_x, taskKey)
            }
        )
        dialog?.setOnDismissListener {
            requestTaskHome()
        }
        DialogUtil.showDialogSafely(dialog)
    }

    /**
     * A null key returns without a request. Only success is handled; it shows showFinishDialog and
     * records the success statistic.
     */
    private fun requestJobReward(activity: Activity?, isNewbie: Boolean, taskKey: String?) {
        if (taskKey == null) {
            return
        }
        RewardTaskRepository.requestJob(activity, taskKey, object : JobRewardCallback {

            override fun onSuccess(taskData: TaskItemData) {
                showFinishDialog(taskKey, taskData, isNewbie)
                RewardStatistics.recordActionWithKey(getTaskTypePrefix(isNewbie) + StatisticUtil.StatisticRecordAction._jobsucc, taskKey)
            }
        })
    }

    /**
     * Picks the newuser or daily prefix that every statistic key in this class is built from.
     */
    private fun getTaskTypePrefix(isNewbie: Boolean): String {
        return if(isNewbie)
            StatisticUtil.StatisticRecordAction.newuser.toString()
        else StatisticUtil.StatisticRecordAction.daily.toString()
    }

    /**
     * Requested once from onViewCreated. With no failure handler, the rule entry keeps its layout
     * default if the request fails.
     */
    private fun requestRuleData() {
        RewardTaskRepository.requestRuleData(object : TaskRuleCallback {
            override fun onSuccess(data: TaskRuleData) {
                LogUtil.d(TAG, "onRequestRuleSuccess")
                activity?.runOnUiThread(Runnable {
                    showTaskRule(data)
                })
            }
        })
    }

    /**
     * The entry shows only when the rule content is non-empty. Its click opens the rule dialog
     * after the 800 throttle check.
     */
    private fun showTaskRule(data: TaskRuleData) {
        val taskRuleTv = task_rule_tv
        taskRuleTv?.run {
            visibility = if (ListUtils.isNotEmpty(data.content)) View.VISIBLE else View.GONE
            setOnClickListener(View.OnClickListener {
                if (ClickThrottle.isThrottledWithin(800)) {
                    return@OnClickListener
                }
                RewardDialogs.showTaskRuleDialog(context, data)
            })
        }
    }

    /**
     * The confirm action plays the newbie video. The cancel action clears the trial fee guard and
     * continues the popup chain. The task id is reported after the attempt to show the prompt.
     */
    private fun startTrialFeeTask(item: TaskItemData?) {
        val dialog = RewardDialogs.showMotivationPrompt(activity,
            View.OnClickListener {
                loadNewbieVideoAd(item)
            },
            View.OnClickListener {
                trialFeeDialogShown = false
                showNewbiePopupChain()
            })
        DialogUtil.showDialogSafely(dialog)
        TaskReporter.report(item?.taskId)
    }

    /**
     * Clears the guard right after requesting the ad, not on close. Every close records the
     * statistic and continues the popup chain, and the cash toast appears only after a reward.
     */
    private fun loadNewbieVideoAd(item: TaskItemData?) {
        loadMotivationAd(item, object : MotivationCallback {
            override fun onAdClose() {
                if (videoRewardPending) {
                    RewardNotifier.showCashRewardToast()
                }
                RewardStatistics.recordActionWithKey(StatisticUtil.StatisticRecordAction.newuser_getcash_videosucc.toString(), "")
                showNewbiePopupChain()
            }

            override fun onReward(params: LoadAdvertParams?, rewardValid: Boolean, rewardAmount: Float, rewardName: String?, extra: Map<String, Any>?) {
                videoRewardPending = true
                reportMotivationReward(params, rewardValid, rewardAmount, rewardName, extra, TrialCashReportCallback(this@RewardTaskFragment))
            }
        })
        trialFeeDialogShown = false
    }

    /**
     * A null item returns without doing anything. Without a placement id the ad is skipped, the
     * callback never runs and the popup chain continues instead.
     */
    private fun loadMotivationAd(data: TaskItemData?, callback: MotivationCallback) {
        if (data == null) {
            return
        }
        val pid = Config.redpackAdConfig?.motivationInnerPage
        if (pid.isNullOrEmpty()) {
            LogUtil.w(TAG, "loadInspiritVideoAdv pid=" + pid)
            showNewbiePopupChain()
            return
        }
        val loadAdvertParams = LoadAdvertParams()
        loadAdvertParams.adPid = pid
        loadAdvertParams.rewardType = data.rewardType
        loadAdvertParams.taskName = data.taskName
        loadAdvertParams.rewardAmount = data.reward
        loadAdvertParams.vertical = 1
        // The time is in seconds as text; for example, 12345678 ms gives "12345". The code id
        // reuses the placement id.
        loadAdvertParams.time = "" + System.currentTimeMillis() / 1000
        loadAdvertParams.codeId = pid
        loadAdvertParams.taskKey = data.taskKey
        RewardVideoAdLoader().load(activity, loadAdvertParams, callback)
    }

    /**
     * Already shown means no action. No gold task, statusCode 2, logged out or a preference that
     * forbids the dialog each skip straight to the newbie popup chain.
     */
    private fun tryShowTrialFeeDialog() {
        if(trialFeeDialogShown) return
        val goldTask = newbieGoldTask
        if (goldTask == null) {
            showNewbiePopupChain()
            return
        }
        if (goldTask.statusCode == 2 || !UserUtils.isLogin() || !PrefUtil.isTrialFeeDialogAllowed()) {
            showNewbiePopupChain()
            return
        }
        TaskReporter.report(goldTask.taskId)
        val dialog = RewardDialogs.showTrialFeeDialog(context,
            {
                // The confirm action plays the trial fee ad, and loadTrialFeeAd's close handler
                // picks the next popup.
                RewardStatistics.recordActionWithKey(StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._jobsucc_video, goldTask.taskKey)
                loadTrialFeeAd(goldTask)
            },
            {
                trialFeeDialogShown = false
                RewardStatistics.recordActionWithKey(StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._jobsucc_x, goldTask.taskKey)
                showNewbiePopupChain()
            }
        )
        val dialogShown = DialogUtil.showDialogSafely(dialog)
        // This is set even when DialogUtil.showDialogSafely returned false. In that case no close callback will
        // clear it, and the dialog is not offered again while this fragment lives.
        trialFeeDialogShown = true
        RewardStatistics.recordActionWithKey(StatisticUtil.StatisticRecordAction.newuser.toString() + StatisticUtil.StatisticRecordAction._jobsucc, goldTask.taskKey)
        // The one-time preference is consumed only when DialogUtil.showDialogSafely actually displayed the
        // dialog, so a dialog that was not shown gets another chance on a later refresh.
        if(dialogShown) PrefUtil.setTrialFeeDialogAllowed(false)
    }

    /**
     * Any failed check (logged out, no sign, not the newbie seven-day sign, already signed today,
     * or popup not allowed) falls through to the delayed red packets step. Once the popup is
     * shown, that step is not scheduled, and the confirm click signs instead.
     */
    private fun showNewbiePopupChain() {
        if(newbiePopupShowing) return
        if(!UserUtils.isLogin()) {
            showNewbiePopupDelayed()
            return
        }
        val sign = taskHomeData?.sign
        if(sign == null) {
            showNewbiePopupDelayed()
            return
        }
        if(sign.taskKey != "new_sign_seven_days") {
            showNewbiePopupDelayed()
            return
        }
        val isSigned = taskHomeData?.sign?.todaySigned == 1
        if(isSigned) {
            showNewbiePopupDelayed()
            return
        }
        if(!PrefUtil.isNewbiePopupAllowed()) {
            showNewbiePopupDelayed()
            return
        }
        val dialog = RewardDialogs.showNewbieSevenDayPopup(context, View.OnClickListener {
            RewardStatistics.recordEvent("newuser_7day_pop_y")
            newbiePopupShowing = false
            requestNewbieSevenDaySign(sign)
        })
        // A successful show sets the guard, uses up the one-time preference and records the event.
        // If the dialog did not show, the chain moves on to the red packets step.
        val dialogShown = DialogUtil.showDialogSafely(dialog)
        if(dialogShown) {
            newbiePopupShowing = true
            PrefUtil.setNewbiePopupAllowed(false)
            RewardStatistics.recordEvent("newuser_7day_pop")
        } else {
            showNewbiePopupDelayed()
        }
    }

    /**
     * Posts on the animation view with a 1000 ms delay. If that view is missing, nothing is posted
     * and the red packets entry is not shown this round.
     */
    private fun showNewbiePopupDelayed() {
        task_ten_red_packets_enter_anim_iv?.postDelayed({
           showTenRedPacketsIfReady()
        }, 1000)
    }
}

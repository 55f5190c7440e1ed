/*
 * Shows a grid of ten red-packet reward slots and lets the user open one by watching a reward
 * video ad. Each onResume fetches the slot list; updateRewardItems then marks the opening slot and
 * assigns view types, and refreshUi binds the adapter and starts a one-second countdown that
 * CountdownHandler draws into the opening cell. A manual or auto click from the adapter goes
 * through onItemSelected to loadRewardVideoAd. A verified reward is posted by doRewardMotivation,
 * and its result is kept in pendingMotivation until the next onResume shows it. openingIndex,
 * countdown, interval, countdownIndex and selectedItem are shared by all of these steps.
 */
package com.tortemex.news2.reward_task.ten

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.tortemex.news2.Config
import com.tortemex.news2.R
import com.tortemex.news2.bean.RedpackAdConfig
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.reward_task.bean.TenRedPacketItem
import com.tortemex.news2.reward_task.bean.TenRedPacketsBean
import com.tortemex.news2.reward_task.bean.TenRedPacketsData
import com.tortemex.news2.third_ad.ohayoo.bean.LoadAdvertParams
import com.tortemex.news2.video_module.utils.UserUtils
import com.jaltavia.app.BaseFragmentActivity
import unnamed.AppStateUtil
import unnamed.ClickThrottle
import unnamed.LogUtil
import com.tortemex.news2.reward_task.ten.MotivationCallback
import unnamed.MotivationRequester
import unnamed.MotivationRewardNotifier
import unnamed.PadUtil
import unnamed.RewardVideoAdListener
import unnamed.RewardVideoAdLoader
import unnamed.StatisticUtil
import unnamed.TenRedPacketClickListener
import unnamed.TenRedPacketsCallback
import unnamed.TenRedPacketsRequester

class TenRedPacketsActivity : BaseFragmentActivity() {
    companion object {
        const val TAG = "TenRedPacketsActivity"

        /**
         * MSG_START_COUNTDOWN reschedules itself each second while it ticks, and
         * MSG_CANCEL_COUNTDOWN ends the chain and resets the counter.
         */
        const val MSG_START_COUNTDOWN = 100
        const val MSG_CANCEL_COUNTDOWN = 200

        /**
         * A null context does nothing.
         */
        fun start(context: Context?) {
            context?.let {
                val intent = Intent(it, TenRedPacketsActivity::class.java)
                it.startActivity(intent)
            }
        }
    }

    private var redPacketsData: TenRedPacketsData? = null

    private var adapter: TenRedPacketsAdapter? = null
    /**
     * This holds completedTimes, clamped to 0 when out of range. It is used directly as the
     * adapter position of the cell that shows the countdown.
     */
    private var openingIndex: Int = 0
    private var openingPosition: Int = 0
    private var selectedItem: TenRedPacketItem? = null

    /**
     * The motivation callback sets this, and onResume shows and clears it, so the reward popup
     * appears once the user is back on this screen.
     */
    private var pendingMotivation: MotivationBean? = null

    /**
     * The handler is bound to the main looper, so handleMessage runs on the UI thread and may
     * touch views.
     */
    private inner class CountdownHandler : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_START_COUNTDOWN -> {
                    LogUtil.debug(TAG, "MSG_START_COUNTDOWN... $countdown")
                    // For example, with interval 5 the ticks draw 5, 4, 3, 2, 1 and 0, one per
                    // second, which is six refreshes. After the last one countdown becomes -1, and
                    // the next tick posts the cancel message.
                    if (countdown >= 0) {
                        refreshOpeningItemView()
                        countdown--
                        sendEmptyMessageDelayed(MSG_START_COUNTDOWN, 1000L)
                    } else {
                        sendEmptyMessage(MSG_CANCEL_COUNTDOWN)
                    }
                }

                MSG_CANCEL_COUNTDOWN -> {
                    LogUtil.debug(TAG, "MSG_CANCEL_COUNTDOWN")
                    // Recording the finished slot lets updateRewardItems clear needCountdowan on
                    // the next reload, so the same opening slot does not count down again.
                    countdown = interval
                    countdownIndex = openingIndex
                }
            }
        }
    }

    private var countdownHandler = CountdownHandler()
    private var adLoader = RewardVideoAdLoader()

    private var interval = 5
    private var countdown = interval

    private var countdownIndex = -1

    private fun finishActivity() {
        // The method returns early whenever ClickThrottle reports a call within 800 ms, so
        // repeated back taps finish the activity at most once.
        if (ClickThrottle.isThrottledWithin(800)) {
            return
        }
        finish()
    }

    private fun doRewardMotivation(
        params: LoadAdvertParams?,
        rewardValid: Boolean,
        rewardAmount: Float,
        rewardName: String?,
        extras: Map<String, Any>?
    ) {
        LogUtil.debug(
            TAG,
            "doRewardMotivation, params=$params"
        )
        // num is the slot's nodeID string, set in loadRewardVideoAd.
        val num = params?.num
        val jsonObject = JSONObject()
        // Template strings turn a null params or field into the text "null". ecpm, rewardAmount
        // and num are stored as raw values instead.
        jsonObject["isRewardValid"] = if (rewardValid) "1" else "0"
        jsonObject["rewardType"] = "${params?.rewardType}"
        jsonObject["rewardName"] = rewardName
        jsonObject["rewardAmount"] = rewardAmount
        jsonObject["userID"] = UserUtils.getUid()
        jsonObject["transId"] = "${extras?.get("transId")}"
        jsonObject["codeId"] = "${params?.codeId}"
        jsonObject["ecpm"] = params?.ecpm
        jsonObject["time"] = "${params?.time}"
        jsonObject["taskKey"] = "${params?.taskKey}"
        jsonObject["num"] = num
        val jsonStr = jsonObject.toString()
        MotivationRequester.INSTANCE.requestMotivation(
            this,
            jsonStr,
            object : MotivationCallback {
                override fun onSuccess(bean: MotivationBean) {
                    LogUtil.info(
                        TAG,
                        "onMotivationSuccess"
                    )
                    StatisticUtil.sendEvent("10redpack_videosucc", num)
                    // The bean is only stored here. It is shown in onResume, which runs when the
                    // ad screen closes.
                    pendingMotivation = bean
                }

                override fun onFail() {
                    LogUtil.warn(TAG, "onMotivationFail")
                }
            })
    }

    private fun updateRewardItems() {
        // The method leaves all state unchanged when there is no data or reward list.
        val items = redPacketsData?.rewardList ?: return
        interval = redPacketsData?.interval ?: 5
        countdown = interval
        openingIndex =
            redPacketsData?.completedTimes ?: 0
        // For example, if completedTimes is 10 with 10 items, 10 >= size, so the opening slot
        // falls back to index 0.
        openingIndex = if (openingIndex < 0 || openingIndex >= items.size) 0 else openingIndex
        items.forEachIndexed { index, item ->
            val name = item.showReward
            item.isBig = name?.trim() == "大额"
            item.isOpeningItem = index == openingIndex
            // This compares openingIndex, not index. Once the countdown has finished for the
            // current opening slot, needCountdowan is cleared on every item.
            if (openingIndex == countdownIndex) {
                item.needCountdowan = false
            }
            // A status of 2 always gives type 1. Otherwise an opening big slot gives 5, an opening
            // normal slot 4, a non-opening big slot 3, and anything else 2. For example, a
            // non-opening slot named "大额" with status 1 gets type 3.
            item.itemType =
                when {
                    item.status != null && item.status == 2 -> 1
                    item.isOpeningItem && item.isBig -> 5
                    item.isOpeningItem && !item.isBig -> 4
                    !item.isOpeningItem && item.isBig -> 3
                    else -> 2
                }
            if (item.isOpeningItem) {
                openingPosition = index
                selectedItem = item
            }
        }
    }

    private fun setupRecyclerView() {
        val rv = findViewById<RecyclerView>(R.id.task_ten_rv)
        rv ?: return

        val layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        rv.layoutManager = layoutManager
        // Without an animator, the full-range notifyItemRangeChanged calls rebind cells in place,
        // with no change animation.
        rv.itemAnimator = null
        adapter =
            TenRedPacketsAdapter(this, object : TenRedPacketClickListener {
                override fun onManualClickItem(item: TenRedPacketItem?, position: Int) {
                    LogUtil.info(
                        TAG,
                        "onManualClickItem $position"
                    )
                    // A manual click cancels any running countdown ticks, while onAutoClickItem
                    // leaves them alone.
                    countdownHandler.removeCallbacksAndMessages(null)
                    onItemSelected(position, item)
                    val nodeId = item?.nodeID ?: 0
                    StatisticUtil.sendEvent("10redpack_open", "$nodeId")
                }

                override fun onAutoClickItem(item: TenRedPacketItem?, position: Int) {
                    LogUtil.info(
                        TAG,
                        "onAutoClickItem $position"
                    )
                    onItemSelected(position, item)
                    val nodeId = item?.nodeID ?: 0
                    StatisticUtil.sendEvent("10redpack_autoopen", "$nodeId")
                }
            })
        rv.adapter = adapter
    }

    private fun adjustStatusBarPlaceholder() {
        if (!PadUtil.isImmersiveStatusBar(this)) {
            return
        }
        val statusBarPlaceholder =
            findViewById<View>(R.id.task_ten_status_bar_placeholder)
        // Assigning layoutParams back to the view is what makes the new height take effect. On
        // non-immersive status bars the placeholder keeps its layout height.
        statusBarPlaceholder?.layoutParams =
            statusBarPlaceholder?.layoutParams?.also { it.height = AppStateUtil.getStatusBarHeight(this) }
    }

    private fun initViews() {
        adjustStatusBarPlaceholder()
        findViewById<ImageView>(R.id.task_ten_top_back_iv)?.setOnClickListener {
            finishActivity()
        }
        setupRecyclerView()
    }

    private fun loadRewardVideoAd(selectedItem: TenRedPacketItem?) {
        // Nothing is loaded when no item is selected or when the configured placement id is null
        // or empty.
        selectedItem ?: return
        val config: RedpackAdConfig? = Config.redpackAdConfig
        var pid = config?.motivationInnerPage
        if (pid.isNullOrEmpty()) {
            LogUtil.warn(
                TAG,
                "loadRewardVideoAd pid=$pid"
            )
            return
        }
        val adParams =
            LoadAdvertParams().apply {
                adPid = pid
                rewardType = selectedItem.rewardType
                taskName = selectedItem.nodeName
                rewardAmount = 0
                vertical = 1
                // The time is sent as whole seconds since the epoch, in string form.
                time =
                    ((System.currentTimeMillis() / 1000).toString())
                codeId = pid
                taskKey = redPacketsData?.taskKey
                // A null nodeID is sent as "0". doRewardMotivation later reads it back as num.
                num = (selectedItem.nodeID ?: 0).toString()
            }

        adLoader.loadRewardVideoAd(this, adParams,
            object : RewardVideoAdListener {
                override fun onRewardVerify(
                    params: LoadAdvertParams?,
                    rewardValid: Boolean,
                    rewardAmount: Float,
                    rewardName: String?,
                    extras: Map<String, Any>?
                ) {
                    doRewardMotivation(
                        params,
                        rewardValid,
                        rewardAmount,
                        rewardName,
                        extras
                    )
                }
            })
    }

    private fun onItemSelected(position: Int, item: TenRedPacketItem?) {
        openingPosition = position
        selectedItem = item
        val list = redPacketsData?.rewardList
        list?.let {
            // Every cell is rebound so that the adapter can redraw them from its own data after
            // the selection changes.
            adapter?.notifyItemRangeChanged(0, it.size)
        }
        loadRewardVideoAd(selectedItem)
    }

    private fun refreshOpeningItemView() {
        // The lookup uses openingIndex, not the clicked position. If that cell is not currently
        // laid out, the result is null and the tick updates nothing.
        val itemView =
            findViewById<RecyclerView>(R.id.task_ten_rv)?.findViewHolderForAdapterPosition(
                openingIndex
            )
        when (itemView) {
            is TenRedPacketsAdapter.BigOpeningViewHolder -> {
                itemView.updateCountdown(selectedItem, countdown)
            }

            is TenRedPacketsAdapter.NormalOpeningViewHolder -> {
                itemView.updateCountdown(selectedItem, countdown)
            }
        }
    }

    private fun refreshUi() {
        // onCreate calls this before any data exists, so the first real draw comes from
        // requestRedPacketsList.
        redPacketsData ?: return
        findViewById<TextView?>(R.id.task_ten_red_packets_times_tv)?.let {
            it.text = "${redPacketsData?.completedTimes}/${redPacketsData?.totalTimes}"
        }
        findViewById<TextView?>(R.id.task_ten_red_packets_cash_tv)?.let {
            it.text = redPacketsData?.todayShowReward
        }
        redPacketsData?.rewardList?.let {
            adapter?.data = redPacketsData
            adapter?.notifyItemRangeChanged(0, it.size)
            findViewById<ImageView?>(R.id.task_ten_bottom_logo_iv)?.visibility = View.VISIBLE
        }
        // Every refresh restarts the countdown from interval.
        startCountdownIfNeeded()
        // findViewByPosition returns null for a cell that is not laid out. post waits for the
        // current layout pass, then scrolls the outer NestedScrollView to the cell's y offset.
        findViewById<RecyclerView?>(R.id.task_ten_rv)?.layoutManager?.findViewByPosition(
            openingIndex
        )?.let { target ->
            target.post {
                findViewById<NestedScrollView?>(R.id.task_ten_nested_scroll_view)?.smoothScrollTo(
                    0,
                    target.y.toInt()
                )
            }
        }
    }

    private fun requestRedPacketsList() {
        TenRedPacketsRequester.INSTANCE.requestRedPacketsList(
            object : TenRedPacketsCallback {
                override fun onSuccess(bean: TenRedPacketsBean) {
                    LogUtil.info(
                        TAG,
                        "onRequestRedPacketsListSuccess"
                    )
                    // updateRewardItems runs directly in the callback, and only refreshUi is moved
                    // to the UI thread.
                    redPacketsData = bean.data
                    updateRewardItems()
                    runOnUiThread { refreshUi() }
                }

                override fun onFail() {
                    LogUtil.warn(
                        TAG,
                        "onRequestRedPacketsListFail"
                    )
                    runOnUiThread {
                    }
                }
            })
    }

    private fun startCountdownIfNeeded() {
        // The counter is reset even when no countdown starts.
        countdown = interval
        // A countdown starts only when the selected item is the opening slot and still needs a
        // countdown.
        if (selectedItem?.isOpeningItem != true) {
            return
        }
        if (selectedItem?.needCountdowan != true) {
            return
        }
        // Clearing pending messages first keeps only one tick chain running.
        countdownHandler.removeCallbacksAndMessages(null)
        countdownHandler.sendEmptyMessageDelayed(MSG_START_COUNTDOWN, 1000L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ten_red_packets_activity)
        val sbd =
            PageStatisticBean().apply {
                id = "10redpack"
                ref = "sy"
            }
        StatisticUtil.sendPageStatistic(sbd)
        initViews()
        refreshUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.debug(
            TAG,
            "onDestroy"
        )
        adLoader.destroy()
        // The pending ticks are removed so the handler no longer reaches views after the activity
        // is gone.
        countdownHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.debug(
            TAG,
            "onResume"
        )
        // The stored reward is shown once and cleared, so a later resume does not repeat it.
        pendingMotivation?.let {
            MotivationRewardNotifier.INSTANCE.showReward(it.data?.reward)
            pendingMotivation = null
        }
        // The list is fetched on every resume, including the first one after onCreate, so this is
        // where the initial load happens.
        requestRedPacketsList()
    }
}

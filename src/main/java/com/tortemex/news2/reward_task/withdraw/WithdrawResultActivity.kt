/*
 * Shows the outcome of a withdrawal that arrives as a WithdrawResultBean extra. start() packs the
 * bean into the launching Intent, and initIntentData reads it back into withdrawResult. onCreate
 * inflates the layout, wires the back and history buttons, and picks the icon and texts from the
 * result code; it loads a reward ad only for the success code. The RedpackAdManager created with
 * the activity is released in onDestroy, and every navigation tap passes an 800 throttle and a
 * TaskStatistics report before acting.
 */
package com.tortemex.news2.reward_task.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortemex.news2.Config
import com.tortemex.news2.R
import com.tortemex.news2.reward_task.bean.WithdrawResultBean
import com.jaltavia.app.BaseFragmentActivity
import unnamed.AppStateUtil
import unnamed.ClickThrottle
import unnamed.LogUtil
import unnamed.PadUtil
import unnamed.RedpackAdManager
import unnamed.TaskStatistics

/**
 * @description: 提现结果页
 *
 **/
class WithdrawResultActivity : BaseFragmentActivity() {

    companion object {
        const val TAG = "WithdrawResultActivity"
        const val KEY_WITHDRAW_RESULT_DATA = "KEY_WITHDRAW_RESULT_DATA"

        /**
         * A null context starts nothing; the bean travels under KEY_WITHDRAW_RESULT_DATA, the key
         * initIntentData reads back.
         */
        fun start(context: Context?, bean: WithdrawResultBean) {
            context?.let {
                val intent = Intent(it, WithdrawResultActivity::class.java)
                intent.putExtra(KEY_WITHDRAW_RESULT_DATA, bean)
                it.startActivity(intent)
            }
        }
    }

    var withdrawResult: WithdrawResultBean? = null

    private val adManager = RedpackAdManager()

    private fun goBack() {
        // A tap that ClickThrottle reports as within 800 of the last one returns early, so neither
        // the statistic nor finish runs twice.
        if (ClickThrottle.isThrottledWithin(800)) {
            return
        }
        TaskStatistics.report("cashsuccess_back")
        finish()
    }

    private fun openHistory() {
        if (ClickThrottle.isThrottledWithin(800)) {
            return
        }
        TaskStatistics.report("cashsuccess_his")
        WithdrawHistoryActivity.start(this)
    }

    /**
     * 设置顶部状态栏占位高度
     */
    private fun adjustStatusBarHeight() {
        // The placeholder is resized only on pads, and reassigning layoutParams is what makes the
        // view lay out again with the status bar height.
        if (PadUtil.isPad(this)) {
            val bootStatusBar = findViewById<View>(R.id.withdraw_result_top_status_bar_placeholder)
            if (bootStatusBar != null) {
                val statusBarParams = bootStatusBar.layoutParams
                statusBarParams.height = AppStateUtil.getStatusBarHeight(this)
                bootStatusBar.layoutParams = statusBarParams
            }
        }
    }

    private fun bindClickListeners() {
        adjustStatusBarHeight()
        findViewById<ImageView>(R.id.withdraw_result_top_back_iv)?.setOnClickListener {
            goBack()
        }
        findViewById<TextView>(R.id.withdraw_result_top_history_tv)?.setOnClickListener {
            openHistory()
        }
        findViewById<TextView>(R.id.withdraw_result_bottom_history_tv)?.setOnClickListener {
            openHistory()
        }
    }

    private fun loadAdIfSuccess() {
        // Only code 200001, the same code bindResultState shows as success, loads an ad; a null
        // result or any other code returns here.
        if (withdrawResult?.code != 200001) {
            return
        }
        val config = Config.redpackAdConfig
        val codeId = config?.withdraw
        LogUtil.d(TAG, "loadAd when success $codeId")
        adManager.loadAd(this, codeId)
    }

    private fun bindResultState() {
        val code = withdrawResult?.code
        val iconRes: Int
        val title: String
        val tip: String
        // Any code other than 200001 and 200007, and also a null result, falls through to the
        // failure icon and texts.
        when {
            code != null && code == 200001 -> { //提现成功
                iconRes = R.drawable.withdraw_success
                title = "提现成功"
                tip = "恭喜您提现成功，会在2个工作日内到账"
            }
            code != null && code == 200007 -> { //提现中
                iconRes = R.drawable.withdraw_going
                title = "提现进行中"
                tip = "提现审核进行中，请您稍后再查阅提现状态"
            }
            else -> { //提现失败
                iconRes = R.drawable.withdraw_fail
                title = "提现失败"
                tip = "非常抱歉，金币已经退回，请您稍后再试"
            }
        }
        findViewById<ImageView>(R.id.withdraw_result_iv)?.setImageResource(iconRes)
        findViewById<TextView>(R.id.withdraw_result_tv)?.text = title
        findViewById<TextView>(R.id.withdraw_result_tip)?.text = tip
    }

    override fun initIntentData() {
        super.initIntentData()
        // A missing extra leaves withdrawResult null, which the onCreate binding shows as a
        // failure without an ad.
        withdrawResult = getExtra(KEY_WITHDRAW_RESULT_DATA) as WithdrawResultBean?
    }

    override fun onBackPressed() {
        super.onBackPressed()
        goBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated first, because the finder calls below use ?. and would
        // silently skip every view otherwise.
        setContentView(R.layout.reward_withdraw_result_activity)
        bindClickListeners()
        bindResultState()
        loadAdIfSuccess()
    }

    override fun onDestroy() {
        super.onDestroy()
        adManager.destroy()
    }
}

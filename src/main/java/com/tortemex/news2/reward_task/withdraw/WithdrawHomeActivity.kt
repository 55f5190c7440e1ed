/*
 * Shows the withdrawal home screen: the user's coin and cash balance, a grid of withdrawal
 * amounts, and buttons for back, history and submit. Each onResume fetches home data through
 * WithdrawApi.requestHome, stores it in homeData and rebinds the views on the UI thread.
 * bindHomeData clamps selectedIndex into the fetched list and hands that list to
 * WithdrawMoneyAdapter, whose taps update selectedIndex and selectedItem through the listener.
 * submitWithdraw compares the selected amount with the cash balance, then either opens the
 * insufficient-balance dialog or posts a withdraw request behind a loading dialog.
 */
package com.tortemex.news2.reward_task.withdraw

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.tortemex.news2.R
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.reward_task.bean.WithdrawHomeBean
import com.tortemex.news2.reward_task.bean.WithdrawHomeData
import com.tortemex.news2.reward_task.bean.WithdrawItem
import com.tortemex.news2.reward_task.bean.WithdrawResultBean
import com.jaltavia.app.BaseFragmentActivity

import unnamed.ActivityUtil
import unnamed.AppStateUtil
import unnamed.ClickThrottle
import unnamed.DialogUtil
import unnamed.LoadingDialogHelper
import unnamed.LogUtil
import unnamed.NumberParser
import unnamed.OnWithdrawItemSelectedListener
import unnamed.PadUtil
import unnamed.StatisticSourceRecorder
import unnamed.StatisticsReporter
import unnamed.QqLoginPrefs
import unnamed.ToastUtil
import unnamed.WithdrawApi
import unnamed.WithdrawHomeCallback
import unnamed.WithdrawRequestCallback

/**
 * 功能描述：提现首页
 */
class WithdrawHomeActivity : BaseFragmentActivity() {

    companion object {

        const val TAG = "WithdrawHomeActivity"

        /**
         * A null context does nothing; otherwise a plain intent for this screen is started from
         * that context.
         */
        fun start(context: Context?) {
            context?.run {
                startActivity(
                    Intent(
                        context,
                        WithdrawHomeActivity::class.java
                    )
                )
            }
        }

    }

    /**
     * Created in setupMoneyList, so it is null until initViews runs; every use goes through a safe
     * call.
     */
    private var adapter: WithdrawMoneyAdapter? = null

    /*提现数据*/
    private var homeData: WithdrawHomeData? = null

    /*默认选中的金额index*/
    private var selectedIndex = 0

    /*默认选中的金额*/
    private var selectedItem: WithdrawItem? = null

    /**
     * bindHomeData runs here while homeData is still null, so only the WeChat user name is filled
     * in. The balance and the amount list appear once requestHome, started in onResume, succeeds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reward_withdraw_home_activity)
        jStatisticsHomeIn()
        initViews()
        bindHomeData()
    }

    private fun jStatisticsHomeIn() {
        StatisticSourceRecorder.record("99")
        val bean = PageStatisticBean()
        bean.id = "cashcenter"
        bean.ref = "sy"
        StatisticsReporter.reportPage(bean)
    }

    /**
     * The back key runs the default handling first and then the same throttled statistics path as
     * the toolbar back icon.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        onBackClicked()
    }

    /**
     * Refetches on every resume, so coming back from the history or result screen refreshes the
     * balance and the amount list.
     */
    override fun onResume() {
        super.onResume()
        requestHome()
    }

    private fun onBackClicked() {
        // Returns early when ClickThrottle.isThrottledWithin(800) is true. In that case neither
        // the statistic is reported nor the screen finished.
        if (ClickThrottle.isThrottledWithin(800)) {
            return
        }
        StatisticsReporter.reportActionType("cashcenter_back")
        finish()
    }

    private fun openHistory() {
        if (ClickThrottle.isThrottledWithin(800)) {
            return
        }
        StatisticsReporter.reportActionType("cashcenter_his")
        WithdrawHistoryActivity.start(this)
    }

    private fun submitWithdraw() {
        if (ClickThrottle.isThrottledWithin(800)) {
            return
        }
        // An item with left_count 0 has no withdrawals left, so it gets a toast and a cashnonum
        // report and no request is sent. A null selectedItem skips this check, and its amount then
        // parses to -1, which opens the balance dialog.
        if (null != this.selectedItem && this.selectedItem?.left_count == 0) {
            ToastUtil.getInstance(this).showToast("请提现其他金额")
            val actionBean = ActionBean()
            actionBean.type = "cashnonum"
            actionBean.value = this.selectedItem?.amount_text
            StatisticsReporter.reportAction(actionBean)
            return
        }
        val totalRmb = homeData?.reward_info?.cash_amount
        // Missing or unparsable values become -1f, so they fail the positive checks. For example,
        // a balance of "0.5" with an amount of "1" gives 1 > 0.5 and shows the dialog, while a
        // balance of "3.2" with an amount of "1" sends the request.
        val totalRmbValue = NumberParser.toFloat(totalRmb,-1f)
        val curWithRmbValue = NumberParser.toFloat(selectedItem?.amount_text,-1f)
        if (totalRmbValue<=0||curWithRmbValue<=0||curWithRmbValue>totalRmbValue) {
            showBalanceNotEnoughDialog(this)
        } else {
            /* 点击提现按钮 */
            val actionBean = ActionBean()
            actionBean.type = "getcash"
            actionBean.value = selectedItem?.amount_text
            StatisticsReporter.reportAction(actionBean)
            /* 请求提现接口 */
            val json = JSONObject()
            // The openid is read from QqLoginPrefs under the "wxchat" key. The type, pay_amount
            // and amount come from the selected item, and fastjson serializes all of them into the
            // request body string.
            json["openid"] = QqLoginPrefs.getOpenId(this, "wxchat")
            json["type"] = selectedItem?.type
            json["pay_amount"] = selectedItem?.pay_amount
            json["amount"] = selectedItem?.amount_text
            val content = json.toJSONString()
            // The loading dialog opens before the request is sent. Both callbacks switch to the UI
            // thread with runOnUiThread before dismissing it.
            showLoading()
            WithdrawApi.requestWithdraw(content, object : WithdrawRequestCallback {
                override fun onRequestWithdrawSuccess(bean: WithdrawResultBean) {
                    LogUtil.e(TAG, "onRequestWithdrawSuccess")
                    runOnUiThread {
                        dismissLoading()
                        StatisticsReporter.reportActionType("cashsuccess")
                        // This screen is not finished, so returning from the result screen
                        // triggers onResume, which refetches the reduced balance.
                        WithdrawResultActivity.start(this@WithdrawHomeActivity, bean)
                    }
                }

                override fun onRequestWithdrawFail() {
                    LogUtil.i(TAG, "onRequestWithdrawFail")
                    runOnUiThread {
                        /* 消失loading */
                        dismissLoading()
                        /* 提示提现失败 */
                        ToastUtil.getInstance(this@WithdrawHomeActivity).showToast("提现失败，请稍后重试")
                    }
                }
            })
        }
    }

    private fun dismissLoading() {
        LoadingDialogHelper.getInstance().dismiss()
    }

    private fun initViews() {

        /* 适配沉浸式状态栏 */
        if (PadUtil.isPad(this)) {
            // Only on pads is the status-bar placeholder resized to the real status bar height.
            val statusBar = findViewById<View>(R.id.withdraw_home_top_status_bar_placeholder)
            statusBar?.run {
                val layoutParams = layoutParams as ViewGroup.LayoutParams
                layoutParams.height = AppStateUtil.getStatusBarHeight(this@WithdrawHomeActivity)
                this.layoutParams = layoutParams
            }
        }

        setupMoneyList()

        /* 返回 */
        findViewById<ImageView>(R.id.withdraw_home_top_back_iv)?.run {
            setOnClickListener {
                onBackClicked()
            }
        }

        /* 历史记录 */
        findViewById<TextView>(R.id.withdraw_home_top_history_tv)?.run {
            setOnClickListener {
                openHistory()
            }
        }

        /* 提现按钮 */
        findViewById<TextView>(R.id.withdraw_btn_tv)?.run {
            setOnClickListener {
                submitWithdraw()
            }
        }

    }

    private fun setupMoneyList() {
        findViewById<RecyclerView>(R.id.withdraw_money_rv)?.run {
            // Three columns, vertical. Clearing itemAnimator makes the full-range refresh in the
            // listener redraw the selection without the default change animation.
            val glm = GridLayoutManager(this@WithdrawHomeActivity, 3, RecyclerView.VERTICAL, false)
            layoutManager = glm
            itemAnimator = null
            // By the time this runs, the adapter has already cleared every item's isSelected flag
            // and set the tapped one. The activity therefore only records the index and item, then
            // rebinds all rows so the old and new selections redraw.
            this@WithdrawHomeActivity.adapter = WithdrawMoneyAdapter(this@WithdrawHomeActivity, object : OnWithdrawItemSelectedListener {
                override fun onItemSelected(item: WithdrawItem?, index: Int) {
                    selectedIndex = index
                    selectedItem = item
                    // The range size comes from homeData's list, which is the same list instance
                    // given to the adapter through setItems.
                    homeData?.withdraw_info?.withdraw_amount_info?.weixin?.run {
                        this@WithdrawHomeActivity.adapter?.notifyItemRangeChanged(0, size)
                    }
                }

            })
            adapter = this@WithdrawHomeActivity.adapter
        }
    }

    private fun bindHomeData() {
        val bindName = QqLoginPrefs.getUserName(this, "wxchat")
        findViewById<TextView>(R.id.withdraw_wechat_username)?.run {
            text = bindName
        }
        /* reward_info */
        homeData?.reward_info?.run {
            /* 当前金币数量 */
            findViewById<TextView>(R.id.withdraw_gold_num_tv)?.run {
                text = gold_amount
            }
            /* 约等于 */
            findViewById<TextView>(R.id.withdraw_equal_tv)?.run {
                text = "≈"
            }
            /* 当前金币等价人名币数量 */
            findViewById<TextView>(R.id.withdraw_rmb_num_tv)?.run {
                // Shows cash_amount followed by 元. The same field is parsed in submitWithdraw as
                // the available balance.
                text = "${cash_amount}元"
            }
        }
        /* 金额列表 */
        homeData?.withdraw_info?.withdraw_amount_info?.weixin?.run {
            if (isNotEmpty()) {
                // Resets an index that is out of range for the fetched list. For example, a
                // selectedIndex of 4 with 3 items, or any negative value, becomes 0. An empty list
                // leaves selectedIndex and selectedItem unchanged.
                if (selectedIndex < 0 || selectedIndex > size - 1) {
                    selectedIndex = 0
                }
                // Marks the chosen item and stores it as selectedItem, so a submit works without a
                // tap.
                this[selectedIndex].isSelected = true
                selectedItem = this[selectedIndex]
            }
            // The adapter keeps this exact list, so selection flags it changes are the ones this
            // activity reads.
            adapter?.setItems(this)
            adapter?.notifyItemRangeChanged(0, size)
        }
    }

    private fun requestHome() {
        WithdrawApi.requestHome(object : WithdrawHomeCallback {
            override fun onRequestHomeFail() {
                LogUtil.i(TAG, "onRequestHomeFail")
                // Skips UI work once the activity is finishing or finished.
                if (ActivityUtil.isFinished(this@WithdrawHomeActivity)) {
                    return
                }
                this@WithdrawHomeActivity.runOnUiThread {
                }
            }

            override fun onRequestHomeSuccess(bean: WithdrawHomeBean) {
                LogUtil.e(TAG, "onRequestHomeSuccess")
                // homeData is stored before the finished check, so the data is kept even when no
                // rebind follows.
                homeData = bean.data
                if (ActivityUtil.isFinished(this@WithdrawHomeActivity)) {
                    return
                }
                runOnUiThread {
                    bindHomeData()
                }
            }

        })
    }

    /**
     * The cashfalse_pop report is sent before the finished check, so it is reported even when no
     * dialog is shown.
     */
    private fun showBalanceNotEnoughDialog(activity: Activity) {
        /* 提现余额不足 */
        val actionBean = ActionBean()
        actionBean.type = "cashfalse_pop"
        actionBean.value = selectedItem?.amount_text
        StatisticsReporter.reportAction(actionBean)

        if (ActivityUtil.isFinished(activity)) {
            return
        }
        val dialog = Dialog(activity, R.style.adv_common_dialog_style2)
        val window = dialog.window
        window?.setContentView(R.layout.reward_withdraw_balance_not_enough_dialog)

        val metrics = DisplayMetrics()
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)
        window?.setGravity(Gravity.CENTER)
        val params = window?.attributes as? WindowManager.LayoutParams

        // The dialog spans the full screen width taken from the default display metrics and is
        // centered vertically.
        params?.width = metrics.widthPixels
        window?.attributes = params

        /* 弹窗：关闭按钮 */
        val closeIv =
                window?.findViewById<ImageView>(R.id.withdraw_balance_not_enough_close_iv)
        closeIv?.setOnClickListener {
            DialogUtil.safeDismiss(dialog)
        }

        /* 去赚钱按钮 */
        val toMakeMoneyBtn =
                window?.findViewById<TextView>(R.id.withdraw_balance_not_enough_btn)
        // "Go earn money" dismisses the dialog and also closes this screen.
        toMakeMoneyBtn?.setOnClickListener {
            DialogUtil.safeDismiss(dialog)
            finish()
        }

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // Runs on every dismissal: close icon, earn button, back key, or a touch outside, which
        // the two lines above allow. Each of these reports cashfalse_pop_x with the amount.
        dialog.setOnDismissListener {
            val backBean = ActionBean()
            backBean.type = "cashfalse_pop_x"
            backBean.value = selectedItem?.amount_text
            StatisticsReporter.reportAction(backBean)
        }
        DialogUtil.safeShow(dialog)
    }

    private fun showLoading() {
        // Uses the shared LoadingDialogHelper instance, which is the same one dismissLoading
        // hides.
        LoadingDialogHelper.getInstance().show(this, "正在处理，请稍候")
    }

}

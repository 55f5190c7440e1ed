/*
 * Shows the details of a single withdrawal record that is passed in as an Intent extra. launch
 * stores the WithdrawHistoryItem under KEY_DETAIL_DATA, and initIntentData reads it back into
 * detailItem. onCreate then sets the layout, wires the back button and fills the views from
 * detailItem. bindDetail turns the record's status into an icon, a colour and a label, and decides
 * which time rows are shown.
 */
package com.tortemex.news2.reward_task.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.tortemex.news2.R
import com.tortemex.news2.reward_task.bean.WithdrawHistoryItem
import com.jaltavia.app.BaseFragmentActivity

import unnamed.AppStateUtil
import unnamed.ClickThrottle
import unnamed.ListUtils
import unnamed.PadUtil

class WithdrawDetailActivity : BaseFragmentActivity() {

    companion object Launcher {

        private val TAG = "WithdrawDetailActivity"
        private val KEY_DETAIL_DATA = "WITHDRAW_KEY_DETAIL_DATA"

        /**
         * With a null context this returns without starting anything.
         */
        fun launch(context: Context?, bean: WithdrawHistoryItem) {
            if (context == null) {
                return
            }
            val intent = Intent(context, WithdrawDetailActivity::class.java)
            intent.putExtra(KEY_DETAIL_DATA, bean)
            context.startActivity(intent)
        }
    }

    /**
     * 提现记录
     */
    private var detailItem: WithdrawHistoryItem? = null


    override fun initIntentData() {
        super.initIntentData()

        // Stays null if the extra is missing. bindDetail then falls into the failure branch, and
        // the text templates print "null" for each missing field.
        detailItem = getExtra(KEY_DETAIL_DATA) as WithdrawHistoryItem?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reward_withdraw_detail_activity)
        initViews()
        bindDetail()
    }

    /**
     * 处理返回逻辑，800ms内发生重复点击，无法返回
     */
    private fun onBackClicked() {
        if (ClickThrottle.isThrottledWithin(800)) {
            return
        }
        finish()
    }

    /**
     * 根据手机类型等比修改底层用于预留statusbar位置的view的height
     */
    private fun adjustStatusBarPlaceholder() {
        // On non-immersive status bars the placeholder keeps its layout height. Reassigning
        // layoutParams makes the new height take effect.
        if (PadUtil.isImmersiveStatusBar(this)) {
            val statusHolder = findViewById<View>(R.id.withdraw_detail_top_status_bar_placeholder)
            if (statusHolder != null) {
                val layoutParams = statusHolder.layoutParams
                layoutParams.height = AppStateUtil.getStatusBarPlaceholderHeight(this)
                statusHolder.layoutParams = layoutParams
            }
        }
    }

    private fun initViews() {
        adjustStatusBarPlaceholder()

        //initial back iamgeview listener
        findViewById<ImageView>(R.id.withdraw_detail_top_back_iv)?.setOnClickListener {
            onBackClicked()
        }
    }

    /**
     * 具体的填充详情信息
     */
    private fun bindDetail() {
        // These defaults are always overwritten, because the when below covers every status,
        // including a null item.
        @DrawableRes
        var statusIconResId = 0
        @ColorRes
        var resultColorResId = 0
        var statusTxt = "？？？"

        var isTradeInfoShow = false
        var isInShow = false
        var isReturnShow = false

        // Status 2 means in progress and 3 means success. Any other value, including a missing
        // item, is shown as a failure.
        when (detailItem?.status) {
            //进行中
            2 -> {
                statusIconResId = R.drawable.withdraw_going
                resultColorResId = R.color.color_FFA83D
                statusTxt = "进行中"
            }
            //提现成功
            3 -> {
                statusIconResId = R.drawable.withdraw_success
                resultColorResId = R.color.color_0CC160
                statusTxt = "提现成功"
                // Only a success turns on the arrival row and allows the trade time row.
                isInShow = true
                isTradeInfoShow = true
            }
            //提现失败
            else -> {
                statusIconResId = R.drawable.withdraw_fail
                resultColorResId = R.color.color_F54343
                statusTxt = "提现失败"
                // Only a failure allows the return time row, and only if change_time turns out to
                // be non-empty.
                isReturnShow = true
            }
        }

        findViewById<ImageView>(R.id.withdraw_detail_iv)?.setImageResource(statusIconResId)
        findViewById<TextView>(R.id.withdraw_detail_result_tv)?.text = statusTxt

        //bind description
        //微信提现${amount}元
        findViewById<TextView>(R.id.withdraw_detail_cash_desc_tv)?.text =
                "微信提现${detailItem?.amount}元"

        //-${reward}金币
        findViewById<TextView>(R.id.withdraw_detail_gold_num_tv)?.text =
                "-${detailItem?.reward}金币"

        //￥${amount}
        findViewById<TextView>(R.id.withdraw_detail_cash_tv)?.let { cashTv ->
            cashTv.text = "￥${detailItem?.amount}"
            //set cash color
            cashTv.setTextColor(ContextCompat.getColor(this, resultColorResId))
        }

        findViewById<TextView>(R.id.withdraw_detail_create_time_tv)?.text =
                detailItem?.created_at


        //交易时间，仅isTradeInfoShow && trade time not empty
        isTradeInfoShow = isTradeInfoShow && ListUtils.isNotEmpty(detailItem?.trade_time)
        // The trade time row shows only for status 3 when ListUtils.isNotEmpty reports a
        // trade_time. Otherwise both the label and the value are removed from the layout.
        findViewById<TextView>(R.id.withdraw_detail_trade_tip)?.visibility =
                if (isTradeInfoShow) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.withdraw_detail_trade_time_tv)?.visibility =
                if (isTradeInfoShow) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.withdraw_detail_trade_time_tv)?.text =
                detailItem?.trade_time

        // The arrival row depends only on status 3. Its time text is not assigned here, so it
        // shows whatever the layout provides.
        findViewById<TextView>(R.id.withdraw_detail_in_tip)?.visibility =
                if (isInShow) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.withdraw_detail_in_time_tv)?.visibility =
                if (isInShow) View.VISIBLE else View.GONE
        // Narrows the failure flag so the return row appears only when change_time is non-empty.
        isReturnShow = isReturnShow && ListUtils.isNotEmpty(detailItem?.change_time)
        findViewById<TextView>(R.id.withdraw_detail_return_tip)?.visibility =
                if (isReturnShow) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.withdraw_detail_return_time_tv)?.visibility =
                if (isReturnShow) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.withdraw_detail_return_time_tv)?.text =
                detailItem?.change_time
    }
}

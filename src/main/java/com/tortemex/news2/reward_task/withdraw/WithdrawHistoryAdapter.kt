/*
 * Binds withdrawal records to rows showing time, coins spent, cash amount and a coloured status
 * label, and forwards row taps to the listener. The list is supplied by setItems and appears once
 * the owner calls notifyDataSetChanged.
 */
package com.tortemex.news2.reward_task.withdraw

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.reward_task.bean.WithdrawHistoryItem
import unnamed.OnWithdrawHistoryItemClickListener

/**
 * 提现记录适配器
 */
class WithdrawHistoryAdapter(context: Context?, private val listener: OnWithdrawHistoryItemClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context? = context
    private var items: ArrayList<WithdrawHistoryItem>? = null

    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var timeView: TextView? = itemView.findViewById(R.id.withdraw_history_item_time_tv)
        var goldView: TextView? = itemView.findViewById(R.id.withdraw_history_item_gold_tv)
        var cashView: TextView? = itemView.findViewById(R.id.withdraw_history_item_cash_tv)
        var statusView: TextView? = itemView.findViewById(R.id.withdraw_history_item_status_tv)
    }

    /**
     * Reports zero rows until setItems has been called.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    private fun bindItemView(holder: ItemViewHolder, item: WithdrawHistoryItem?, i: Int) {
        holder.timeView?.text = item?.created_at
        holder.goldView?.text = "-${item?.reward}金币"
        holder.cashView?.text = "-${item?.amount}"
        // Starts with the status-1 colour, which also stays for unknown statuses; those get an
        // empty label. Status 2 and status 3 each switch to their own colour.
        var colorId = R.color.color_F54343
        // 状态：1 失败，2 进行中，3 成功
        val statusText = when (item?.status) {
            1 -> {
                "提现失败"
            }
            2 -> {
                colorId = R.color.color_FFA83D
                "进行中"
            }
            3 -> {
                colorId = R.color.color_0CC160
                "提现成功"
            }
            else -> {
                ""
            }
        }
        // context!! throws when the adapter was created with a null context.
        holder.cashView?.setTextColor(ContextCompat.getColor(context!!, colorId))
        holder.statusView?.text = statusText

        holder.itemView.setOnClickListener {
            // The click passes the position captured at bind time, and taps on a row without a
            // record are ignored.
            if (item == null) return@setOnClickListener
            listener?.onItemClick(item, i)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        (holder as? ItemViewHolder)?.let { bindItemView(it, item, position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.reward_withdraw_history_item, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * Only swaps the reference. Rows stay stale until the caller notifies the adapter, as the
     * fragment's updateViews does.
     */
    fun setItems(items: ArrayList<WithdrawHistoryItem>) {
        this.items = items
    }
}

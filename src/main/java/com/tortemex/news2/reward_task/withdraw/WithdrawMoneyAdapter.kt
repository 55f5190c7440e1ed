/*
 * Binds withdrawal amounts into grid cells, showing each amount, an optional remaining-count label
 * and the selected state. The adapter holds the list given by setItems. A tap on an unselected
 * cell clears isSelected on every item, sets it on the tapped one and reports it to the listener.
 * The adapter never notifies itself, so redrawing is left to the listener.
 */
package com.tortemex.news2.reward_task.withdraw

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.R
import com.tortemex.news2.reward_task.bean.WithdrawItem

import java.util.ArrayList

import unnamed.ListUtils
import unnamed.OnWithdrawItemSelectedListener

/**
 * 功能描述：提现金额adapter
 */
class WithdrawMoneyAdapter(context: Context?,listener:OnWithdrawItemSelectedListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the caller's list instance, not a copy. It is null until setItems runs, and
     * getItemCount reports 0 then.
     */
    private var items: ArrayList<WithdrawItem>? = null

    private var context: Context? = null

    private var listener:OnWithdrawItemSelectedListener? = null

    init {
        this.context = context
        this.listener = listener
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        if (holder is MoneyViewHolder) {
            bindItem(holder, item,position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.reward_withdraw_money_item,parent,false)
        return MoneyViewHolder(view)
    }

    fun setItems(items:ArrayList<WithdrawItem>){
        this.items = items
    }

    private fun bindItem(holder: MoneyViewHolder, item: WithdrawItem?,index:Int) {
        /* 剩余次数 */
        val hasTimes = ListUtils.isNotEmpty(item?.remaining)
        holder.timesView?.run {
            visibility = if (hasTimes) View.VISIBLE else View.GONE
            text = item?.remaining
        }
        /* 当前提现金额 */
        holder.rmbNumView?.text = item?.amount_text
        /* 是否选中 */
        holder.rmbLayout?.isSelected = item?.isSelected ?: false
        /* 点击事件 */
        holder.itemView.setOnClickListener {
            // Tapping the already selected cell does nothing, so the listener fires only when the
            // selection changes.
            if(item?.isSelected==true){
                return@setOnClickListener
            }
            items?.forEach {
                it.isSelected = false
            }
            item?.isSelected = true
            // The index is the position captured when the cell was bound; the item is the same
            // object stored in items.
            listener?.onItemSelected(item,index)
        }
    }

    /**
     * Looks up its views once per inflated cell, so bindItem only sets values. Each field stays
     * null if the layout lacks that id.
     */
    class MoneyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var rmbLayout: View? = null

        /* 剩余次数 */
        var timesView: TextView? = null

        /* 提现金额数字 */
        var rmbNumView: TextView? = null

        /* 金额tip */
        var rmbLabelView: TextView? = null

        init {
            rmbLayout = v.findViewById(R.id.withdraw_money_item_rmb_layout)
            timesView = v.findViewById(R.id.withdraw_money_item_times_tv)
            rmbNumView = v.findViewById(R.id.withdraw_money_item_rmb_num_tv)
            rmbLabelView = v.findViewById(R.id.withdraw_money_item_rmb_label_tv)
        }
    }

}

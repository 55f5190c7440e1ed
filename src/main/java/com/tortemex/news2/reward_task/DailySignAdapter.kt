/*
 * Shows a row of daily sign-in days in a RecyclerView and passes taps on the current day to a
 * DailySignListener. setData stores the current day's date and the item list. refreshItemStates
 * then turns each item's server status, and its place relative to that day, into one of four local
 * display types. bindItem reads that type to pick the icon, the reward text and the selected
 * state. One layout serves every row, and the type constants are not used as RecyclerView view
 * types.
 */
package com.tortemex.news2.reward_task

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.reward_task.bean.SignItem
import unnamed.ClickThrottle
import unnamed.DailySignListener
import unnamed.ListUtils

class DailySignAdapter(private var context: Context?, private var listener: DailySignListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TAG = "DailySignAdapter"
        /**
         * These values are written to SignItem.localItemType by refreshItemStates and read back in
         * bindItem.
         */
        const val TYPE_SIGNED = 0
        const val TYPE_NOT_SIGNED = 1
        const val TYPE_LUCKY = 2
        const val TYPE_MISSED = 3
        const val LUCKY_TEXT = "幸运奖励"
    }

    private var items: ArrayList<SignItem>? = null
    /**
     * Index of the item whose date equals selectedDate; items at lower indexes count as earlier
     * days. It starts at 0.
     */
    private var selectedPosition = 0
    private var selectedDate: String? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        if (holder is SignViewHolder) {
            bindItem(holder, item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.reward_daily_sign_item, null, false)
        return SignViewHolder(view)
    }

    /**
     * The list is held by reference, and refreshItemStates writes localItemType and topText into
     * the passed SignItem objects. No notify call is made here.
     */
    fun setData(selectedDate: String?, items: ArrayList<SignItem>?) {
        this.selectedDate = selectedDate
        this.items = items
        refreshItemStates()
    }

    private fun refreshItemStates() {
        var isBeforeSelected: Boolean
        // indexOfFirst gives -1 when no date matches, and a null list also maps to -1, so in both
        // cases selectedPosition is left alone.
        val matchIndex = items?.indexOfFirst { selectedDate == it.date } ?: -1
        if (matchIndex >= 0) selectedPosition = matchIndex
        items?.forEachIndexed { index, item ->
            val isSelected = selectedDate == item.date
            // selectedPosition is set to the matching item before the loop. Without a match it
            // keeps its value from the previous setData call.
            isBeforeSelected = index < selectedPosition
            // Example with the current day at index 3: status 1 at index 1 becomes TYPE_SIGNED and
            // at index 3 becomes TYPE_NOT_SIGNED. Status 2 at index 1 becomes TYPE_MISSED and at
            // index 4 becomes TYPE_LUCKY. Status 3 is TYPE_MISSED, and any other status is
            // TYPE_SIGNED wherever it sits.
            item.localItemType = when (item.status) {
                2 -> {
                    if (isBeforeSelected)
                        TYPE_MISSED
                    else
                        TYPE_LUCKY
                }
                1 -> {
                    if (isBeforeSelected)
                        TYPE_SIGNED
                    else
                        TYPE_NOT_SIGNED
                }
                else -> {
                    if(item.status == 3){
                        TYPE_MISSED
                    } else {
                        TYPE_SIGNED
                    }
                }
            }
            // Only the current day's topText is overwritten: it gets the lucky label for
            // TYPE_LUCKY and an empty string otherwise. Other items keep the topText they came
            // with.
            if (isSelected) {
                (item.localItemType == TYPE_LUCKY).also {
                    item.topText = if (it) "$LUCKY_TEXT" else ""
                }
            }
        }
    }

    class SignViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var layout: View? = v.findViewById(R.id.daily_sign_item_layout)
        var topText: TextView? = v.findViewById(R.id.daily_sign_item_top_tv)
        var icon: ImageView? = v.findViewById(R.id.daily_sign_item_content_iv)
        var normalGoldNum: TextView? = v.findViewById(R.id.daily_sign_item_normal_gold_num)
        var bigGoldNum: TextView? = v.findViewById(R.id.daily_sign_item_big_gold_num)
        var dayText: TextView? = v.findViewById(R.id.daily_sign_item_day_tv)
    }

    @SuppressLint("SetTextI18n")
    private fun bindItem(holder: SignViewHolder, item: SignItem?, position: Int) {
        val isToday = selectedDate == item?.date

        val isBigReward = item?.largeAmountMark == 1
        val iconRes: Int
        val selected: Boolean
        var showReward = true
        // Lucky days hide the reward amount. Signed and missed days share the signed icon and are
        // drawn unselected. Any other localItemType, including a null item, gets icon resource 0
        // and selected true.
        when (item?.localItemType) {
            TYPE_LUCKY -> {
                iconRes = R.drawable.daily_sign_item_lucky
                selected = true
                showReward = false
            }
            TYPE_SIGNED -> {
                iconRes = R.drawable.daily_sign_item_signed
                selected = false
            }
            TYPE_NOT_SIGNED -> {
                iconRes = if (isBigReward) {
                    R.drawable.daily_sign_item_big_not_signed
                } else {
                    R.drawable.daily_sign_item_not_signed
                }
                selected = true
            }
            TYPE_MISSED -> {
                iconRes = R.drawable.daily_sign_item_signed
                selected = false
            }
            else -> {
                iconRes = 0
                selected = true
            }
        }

        holder.topText?.run {
            visibility = if(ListUtils.isEmpty(item?.topText)){
                View.GONE
            } else {
                View.VISIBLE
            }
            text = item?.topText
        }
        holder.icon?.setImageResource(iconRes)

        val reward = item?.showReward ?: ""
        // A reward shows only when the type allows it and the text is non-empty. largeAmountMark
        // == 1 then picks the big text view, and any other value picks the normal one. For
        // example, TYPE_NOT_SIGNED with mark 1 and reward "50" shows bigGoldNum and hides
        // normalGoldNum.
        val isShowReward = showReward && reward.isNotEmpty()
        holder.bigGoldNum?.run {
            visibility = if (isShowReward && isBigReward) View.VISIBLE else View.GONE
            text = reward
            isSelected = selected
        }
        holder.normalGoldNum?.run {
            visibility = if (isShowReward && !isBigReward) View.VISIBLE else View.GONE
            text = reward
            isSelected = selected
        }

        holder.dayText?.text = item?.nodeName

        holder.itemView.setOnClickListener {
            // Rapid repeat taps are dropped through ClickThrottle.isThrottledWithin(800).
            if (ClickThrottle.isThrottledWithin(800)) return@setOnClickListener
            // Only the current day reacts, and only while it is TYPE_LUCKY or TYPE_NOT_SIGNED or
            // has no known type. The position passed is the one captured at bind time.
            if (isToday && item?.localItemType != TYPE_SIGNED && item?.localItemType != TYPE_MISSED) {
                listener?.onItemClick(item, position)
            }
        }

    }
}

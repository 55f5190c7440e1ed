/*
 * Shows a list of reward red packets in a RecyclerView and picks one of five row layouts for each
 * item from its itemType. Callers assign data, whose rewardList becomes the backing list.
 * getItemViewType reads each item's type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder hands the item and position to that holder's bind. Opened rows can show a cash
 * amount, rows still to open only show a tip toast when tapped, and rows being opened pass taps
 * and countdown completion to the shared RedPacketListener. Countdown labels change only when an
 * outside caller invokes updateCountdown on an opening holder.
 */
package com.tortemex.news2.reward_task.ten

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.tortemex.news2.R
import com.tortemex.news2.reward_task.bean.TenRedPacketItem
import com.tortemex.news2.reward_task.bean.TenRedPacketsData
import unnamed.ListUtils
import unnamed.RedPacketListener
import unnamed.ToastUtil

class TenRedPacketsAdapter(var context: Context?, var listener: RedPacketListener?)
  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Values 1–5 are view types read from each item's itemType. TYPE_HAS_CASH is compared against
   * the item's status instead, so its sharing the value 2 with TYPE_NORMAL_TO_OPEN causes no
   * clash.
   */
  companion object {
    const val TYPE_OPENED = 1
    const val TYPE_NORMAL_TO_OPEN = 2
    const val TYPE_BIG_TO_OPEN = 3
    const val TYPE_NORMAL_OPENING = 4
    const val TYPE_BIG_OPENING = 5
    const val TYPE_NONE = 0
    // Item status for an opened packet that carries cash
    const val TYPE_HAS_CASH = 2
  }

  /**
   * Setting this points items at the rewardList reference, or at null when the value is null,
   * which makes the item count zero. The setter does not notify the adapter, so a notify call must
   * follow before the rows change.
   */
  var data: TenRedPacketsData? = null
    set(value) {
      field = value
      items = value?.rewardList
    }

  var items: ArrayList<TenRedPacketItem>? = null


  override fun getItemCount(): Int {
    return items?.size ?: 0
  }

  override fun getItemViewType(position: Int): Int {
    return items?.get(position)?.itemType ?: TYPE_NONE
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = items?.get(position)
    when (holder) {
      is OpenedViewHolder -> holder.bind(item, position)
      is NormalToOpenViewHolder -> holder.bind(item, position)
      is NormalOpeningViewHolder -> holder.bind(item, position)
      is BigToOpenViewHolder -> holder.bind(item, position)
      is BigOpeningViewHolder -> holder.bind(item, position)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // Types 1–4 get their own layouts, while TYPE_NONE and any other value fall through to the big
    // opening layout. Only the two opening holders receive the listener.
    return when(viewType) {
      TYPE_OPENED -> OpenedViewHolder(inflater.inflate(R.layout.ten_red_packet_item_opened, parent, false))
      TYPE_NORMAL_TO_OPEN -> NormalToOpenViewHolder(inflater.inflate(R.layout.ten_red_packet_item_normal_to_open, parent, false))
      TYPE_BIG_TO_OPEN -> BigToOpenViewHolder(inflater.inflate(R.layout.ten_red_packet_item_big_to_open, parent, false))
      TYPE_NORMAL_OPENING -> NormalOpeningViewHolder(inflater.inflate(R.layout.ten_red_packet_item_normal_opening, parent, false), listener)
      else -> BigOpeningViewHolder(inflater.inflate(R.layout.ten_red_packet_item_big_opening, parent, false), listener)
    }
  }

  class OpenedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var icon: ImageView? = null
    var animation: LottieAnimationView? = null
    var cashLayout: View? = null
    var cashNum: TextView? = null
    var cashUnit: TextView? = null

    init {
      icon = view.findViewById(R.id.task_ten_item_opened_iv)
      animation = view.findViewById(R.id.task_ten_item_opened_anim)
      cashLayout = view.findViewById(R.id.task_ten_item_opened_cash_layout)
      cashNum = view.findViewById(R.id.task_ten_item_opened_cash_num)
      cashUnit = view.findViewById(R.id.task_ten_item_opened_cash_unit)
    }

    fun bind(item: TenRedPacketItem?, position: Int) {
      // Cash shows only for a non-null item whose status equals TYPE_HAS_CASH and whose showReward
      // passes ListUtils.isNotEmpty.
      val canShowCash = item != null && item.status == TYPE_HAS_CASH && ListUtils.isNotEmpty(item.showReward)
      if (canShowCash) {
        cashLayout?.visibility = View.VISIBLE
      } else {
        cashLayout?.visibility = View.GONE
      }
      // The number text is set even when the cash layout is hidden. Only the text before the first
      // 角 is kept, so "5角" yields "5", and a reward without 角 is shown whole.
      cashNum?.text = item?.showReward?.split("角")?.get(0) ?: ""
      itemView.setOnClickListener(::onItemClick)
    }

    private fun onItemClick(v: View) {
    }
  }

  class NormalToOpenViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var icon: ImageView? = null

    init {
      icon = view.findViewById(R.id.task_ten_item_normal_to_open_iv)
    }

    fun bind(item: TenRedPacketItem?, position: Int) {
      // A row that cannot be opened yet ignores the item and only shows a toast asking the user to
      // claim the packets in order.
      itemView.setOnClickListener(::onClickShowTip)
    }

    private fun onClickShowTip(v: View) {
      ToastUtil.showToast(v.context, "请依次领取红包")
    }
  }

  class BigToOpenViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var icon: ImageView? = null

    init {
      icon = view.findViewById(R.id.task_ten_item_big_to_open_iv)
    }

    fun bind(item: TenRedPacketItem?, position: Int) {
      // Behaves the same as the normal to-open row: the item is unused and a tap only shows the
      // order tip.
      itemView.setOnClickListener(::onClickShowTip)
    }

    private fun onClickShowTip(v: View) {
      ToastUtil.showToast(v.context, "请依次领取红包")
    }
  }

  class NormalOpeningViewHolder(view: View, var listener: RedPacketListener? = null) : RecyclerView.ViewHolder(view) {
    var animation: LottieAnimationView? = null
    var label: TextView? = null

    init {
      animation = view.findViewById(R.id.task_ten_item_normal_opening_anim)
      label = view.findViewById(R.id.task_ten_item_normal_opening_tv)
    }

    fun bind(item: TenRedPacketItem?, position: Int) {
      // Binding resets the label to the open-now text, so a recycled row loses any countdown text
      // until updateCountdown runs again.
      label?.text = "立即打开"
      // The tap sends the position captured at bind time, not one read when the tap happens.
      itemView.setOnClickListener { onClick(this, item, position, it) }
    }

    // position holds the remaining seconds; at zero the listener is told the countdown ended
    fun updateCountdown(item: TenRedPacketItem?, position: Int) {
      label?.text = if (position > 0) "${position}秒后打开" else "立即打开"
      // The callback gets the holder's own position from getPosition, not the seconds value. For
      // example, 3 shows "3秒后打开" with no callback, while 0 or less shows the open-now label and
      // fires onCountdownFinished on every such call.
      if (position <= 0) listener?.onCountdownFinished(item, getPosition())
    }

    private fun onClick(holder: NormalOpeningViewHolder, item: TenRedPacketItem?, position: Int, v: View) {
      holder.listener?.onOpen(item, position)
    }
  }

  class BigOpeningViewHolder(view: View, var listener: RedPacketListener? = null) : RecyclerView.ViewHolder(view) {
    var animation: LottieAnimationView? = null
    var label: TextView? = null

    init {
      animation = view.findViewById(R.id.task_ten_item_big_opening_anim)
      label = view.findViewById(R.id.task_ten_item_big_opening_tv)
    }

    fun bind(item: TenRedPacketItem?, position: Int) {
      label?.text = "立即打开"
      itemView.setOnClickListener { onClick(this, item, position, it) }
    }

    // position holds the remaining seconds; at zero the listener is told the countdown ended
    fun updateCountdown(item: TenRedPacketItem?, position: Int) {
      label?.text = if (position > 0) "${position}秒后打开" else "立即打开"
      // As in the normal opening row, any value at or below zero fires the callback each time this
      // is called, so the caller must stop calling it after the first zero.
      if (position <= 0) listener?.onCountdownFinished(item, getPosition())
    }

    private fun onClick(holder: BigOpeningViewHolder, item: TenRedPacketItem?, position: Int, v: View) {
      holder.listener?.onOpen(item, position)
    }

  }
}

/*
 * Shows a horizontal row of sign-in day cards. setData stores today's date and the list, then
 * updateItemTypes rewrites each SignItem's localItemType, topText and sometimes the next item's
 * nodeName in place. onBindViewHolder hands each holder to bindItem, which turns those derived
 * fields into drawables, labels and visibility. A tap is forwarded to the listener only when it
 * passes the throttle, belongs to today's card and that card is still claimable. setData does not
 * itself trigger a rebind.
 */
package com.tortemex.news2.reward_task

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.tortemex.news2.R
import com.tortemex.news2.reward_task.bean.SignItem
import unnamed.ClickThrottle
import unnamed.DensityUtil
import unnamed.ListUtils
import unnamed.OnSignItemClickListener

class NewbieSignAdapter(var context: Context?, var listener: OnSignItemClickListener?) : RecyclerView.Adapter<ViewHolder>() {
    private var items: ArrayList<SignItem>? = null
    private var date: String? = null
    /**
     * Position of today's item in items. It keeps its previous value (0 at first) when no item's
     * date matches.
     */
    private var selectedIndex = 0

    companion object {
        const val TAG = "NewbieSignAdapter"

        const val TYPE_NONE = 0
        const val TYPE_AVAILABLE = 1    // 可领
        const val TYPE_CLAIM_AGAIN = 2  // 再领一次
        const val TYPE_CLAIMED = 3  // 已领

        const val LABEL_CLAIM_TOMORROW = "明日可领"
        const val LABEL_CLAIM_AGAIN = "再领一次"
        const val LABEL_DIRECT_PAY = "直接打款"
    }

    private fun updateItemTypes() {
        // indexOfFirst returns -1 when nothing matches, and the guard keeps the old index in that
        // case. For example, dates [d1, d2, d3] with date d2 give selectedIndex 1.
        items?.indexOfFirst { it.date == date }?.let { if (it >= 0) selectedIndex = it }
        items?.forEachIndexed { index, item ->
            val currentItem = date == item.date
            // selectedIndex is set to the item matching date before the loop, so every item
            // compares against today's position (the previous value if no item matches).
            val pastItem = index < selectedIndex // 已经过去的项
            // The server status is reinterpreted by position. With selectedIndex 1, status 2 at
            // index 0 becomes TYPE_CLAIMED and at index 1 becomes TYPE_CLAIM_AGAIN. Status 1
            // before today becomes TYPE_NONE (missed).
            item.localItemType = when (item.status) {
                0 -> TYPE_NONE
                1 -> if (pastItem) TYPE_NONE else TYPE_AVAILABLE
                2 -> if (pastItem) TYPE_CLAIMED else TYPE_CLAIM_AGAIN
                3 -> TYPE_CLAIMED
                else -> TYPE_NONE
            }

            // Only today's card has its banner text reset. Other cards keep the topText they
            // arrived with.
            if (currentItem) {
                item.topText = if (item.localItemType == TYPE_CLAIM_AGAIN) LABEL_CLAIM_AGAIN else ""
            }

            val canClaim2Times = item.localItemType == TYPE_CLAIM_AGAIN || item.localItemType == TYPE_CLAIMED
            if (currentItem && canClaim2Times && index < items!!.size - 1) {  // 当前项可以领取两遍，那么下一项就是明天可领
                items!![index + 1].apply {
                    topText = LABEL_DIRECT_PAY
                    nodeName = LABEL_CLAIM_TOMORROW
                }
            }
        }
    }

    /**
     * Gives only the last card a 10dp right margin. Every other position is reset to 0 so a
     * recycled view does not keep it. Nothing changes unless the params are
     * RecyclerView.LayoutParams.
     */
    private fun updateItemMargin(view: View, position: Int) {
        view.apply {
            val layoutParams = layoutParams
            if (layoutParams is RecyclerView.LayoutParams) {
                layoutParams.apply {
                    rightMargin = if (position == itemCount - 1) {
                        DensityUtil.dp2px(10f)
                    } else {
                        0
                    }
                }
                setLayoutParams(layoutParams)
            }
        }
    }

    /**
     * When item is null, localItemType is null and both resource ids stay 0. The banner background
     * and the central image are then cleared.
     */
    private fun bindItem(holder: SignViewHolder, item: SignItem?, position: Int) {
        val currentItem = date == item?.date // 当前是否是今日签到
        val itemType = item?.localItemType
        // 每项最上面的红色「再领一次」或者绿色「直接打款」区域
        var topViewResId = 0
        // item中央显示区域的资源id
        var contentViewResId = 0
        // 是否显示金额区域
        var showMoneyLayout = false
        when (itemType) {
            TYPE_AVAILABLE -> {
                contentViewResId = R.drawable.newbie_sign_item_no
                showMoneyLayout = true
            }
            TYPE_CLAIMED -> {
                contentViewResId = R.drawable.newbie_sign_item_yes
            }
            TYPE_NONE -> {
                contentViewResId = R.drawable.newbie_sign_item_missed
            }
            TYPE_CLAIM_AGAIN -> {
                topViewResId = R.drawable.newbie_sign_item_top_red
                contentViewResId = R.drawable.newbie_sign_item_bg
            }
        }
        // The green banner replaces any red one whenever topText is the direct-pay label, whatever
        // the item type.
        if (LABEL_DIRECT_PAY == item?.topText) {
            topViewResId = R.drawable.newbie_sign_item_top_green
        }
        // 顶部横幅：「再领一次」或「直接打款」
        holder.topTextView?.apply {
            visibility = if (ListUtils.isEmpty(item?.topText)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            text = item?.topText
            setBackgroundResource(topViewResId)
        }

        // 中央大图
        holder.contentImage?.setImageResource(contentViewResId)

        // The amount text is cut at the first "元": "300元" gives "300". A string without "元" is
        // kept whole, and a null reward gives "".
        val showRewardStr = item?.showReward?.split("元")?.get(0) ?: ""  /// 固定金额中带有中文字符，例如300元
        holder.maxTextView?.apply {
            // The amount area appears only for TYPE_AVAILABLE cards with a non-empty amount.
            visibility = if (showMoneyLayout && showRewardStr.isNotEmpty()) View.VISIBLE else View.GONE
        }
        holder.cashLayout?.apply {
            visibility = if (!showMoneyLayout || showRewardStr.isEmpty()) View.GONE else View.VISIBLE
        }
        holder.cashNumView?.text = showRewardStr
        // 底部节点名称，当前项高亮
        holder.dayTextView?.let {
            it.text = item?.nodeName
            it.isSelected = currentItem
        }
        // Posted so the margin is applied after the current layout pass. position is captured at
        // bind time.
        holder.layout?.let { layout ->
            layout.post {
                updateItemMargin(layout, position)
            }
        }

        // The lambda captures currentItem, item and position as they were when this holder was
        // bound.
        holder.itemView.setOnClickListener {
            itemClick(currentItem, item, position, it)
        }
    }

    /**
     * The throttle is checked before the other guards. Only today's card of type TYPE_AVAILABLE or
     * TYPE_CLAIM_AGAIN reaches the listener. A null item also passes the type check, but it counts
     * as today's card only when date is null too.
     */
    private fun itemClick(isCurrentItem: Boolean, item: SignItem?, position: Int, view: View) {
        if (ClickThrottle.isThrottledWithin(800)) return
        if (!isCurrentItem) return
        if (item?.localItemType == TYPE_NONE || item?.localItemType == TYPE_CLAIMED) return
        listener?.onSignItemClick(item, position)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items?.get(position)
        if (holder is SignViewHolder) {
            bindItem(holder, item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.reward_newbie_sign_item, parent, false)
        return SignViewHolder(view)
    }

    override fun getItemId(position: Int) = position.toLong()

    /**
     * Keeps a reference to the caller's list and mutates its items, so the same objects carry the
     * derived fields afterwards.
     */
    fun setData(date: String?, items: ArrayList<SignItem>?) {
        this.date = date
        this.items = items
        this.updateItemTypes()
    }

    /**
     * Views are looked up once per holder. Any of them may be null, so bindItem uses safe calls
     * throughout.
     */
    class SignViewHolder(v: View) : ViewHolder(v) {
        var layout: View? = v.findViewById<View>(R.id.newbie_sign_item_layout)
        var topTextView: TextView? = v.findViewById<TextView>(R.id.newbie_sign_item_top_tv)
        var maxTextView: TextView? = v.findViewById<TextView>(R.id.newbie_sign_item_max_tv)
        var cashLayout: View? = v.findViewById<View>(R.id.newbie_sign_item_cash_layout)
        var cashNumView: TextView? = v.findViewById<TextView>(R.id.newbie_sign_item_cash_num)
        var contentImage: ImageView? = v.findViewById<ImageView>(R.id.newbie_sign_item_content_iv)
        var dayTextView: TextView? = v.findViewById<TextView>(R.id.newbie_sign_item_day_tv)
    }
}

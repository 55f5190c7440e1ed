/*
 * Shows one RecyclerView row per BagBean with its icon and tips text, and reports taps to
 * clickListener with the item and its position. Long-pressing a row opens a small popup above it
 * whose delete button asks BagHelper.operateTop to act on that row's id. Rows change only through
 * updateBags, which copies the input and redraws everything. A single popupView and popupWindow
 * are shared: each bind closes any showing popup and builds a new one, and a long press shows the
 * newest.
 */
package com.tortemex.news2.channel.handler.childAdapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.bean.BagBean
import com.tortemex.news2.channel.helper.BagHelper
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import unnamed.ClickThrottle
import unnamed.DensityUtil
import unnamed.ListUtils
import unnamed.OnBagClickListener

/**
 * 卡口列表adapter
 */
class BagTopListAdapter : RecyclerView.Adapter<BagTopListAdapter.ViewHolder>() {

    /**
     * Private copy set by updateBags; null until the first update, which getItemCount treats as
     * zero rows.
     */
    private var bags: ArrayList<BagBean>? = null    // 当前卡口列表
    var clickListener: OnBagClickListener? = null   // 点击事件实现类
    private var popupView: View? = null // 长按弹出视图
    private var popupWindow: PopupWindow? = null    // 长按弹窗


    override fun getItemCount(): Int {
        return if (ListUtils.isEmpty(bags)) 0 else bags!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (null != bags) {
            val data = bags!![position]
            holder.icon?.setImageUrl(data.icon)
            holder.label?.text = data.tips
            val v = holder.container
            if (null != v) {
                v.setOnClickListener {
                    // 点击操作
                    if (null != clickListener) {
                        clickListener!!.onBagClick(data, position, true)
                    }
                }
                // Closes the current popup before the shared fields are replaced, since
                // dismissPopup could no longer reach the old window afterwards.
                dismissPopup()
                popupView = LayoutInflater.from(v.context).inflate(R.layout.bag_popup_content_view, null)
                popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                popupWindow!!.isOutsideTouchable = true
                popupWindow!!.isFocusable = true
                // These two views of the popup layout are hidden so this popup does not show them.
                popupView!!.findViewById<View>(R.id.bag_top)?.visibility = View.GONE
                popupView!!.findViewById<View>(R.id.comment_line4)?.visibility = View.GONE
                v.setOnLongClickListener {
                    popupView?:return@setOnLongClickListener true
                    // 长按删除事件
                    val btn_delete = popupView!!.findViewById<View>(R.id.bag_delete)
                    btn_delete.setOnClickListener {
                        // A press counted as a fast repeat by ClickThrottle.isFastClick(1000) does
                        // nothing.
                        if(!ClickThrottle.isFastClick(1000)){
                            // 关闭弹窗
                            popupWindow?.dismiss()
                            // 长按删除取消卡口
                            BagHelper.operateTop(data.id, "-1", null)
                        }
                    }
                    // Zero specs mean unspecified, so the popup reports its natural size before it
                    // is shown.
                    popupView!!.measure(0, 0)
                    val popupWidth = popupView!!.measuredWidth
                    val popupHeight = popupView!!.measuredHeight
                    // Centres the popup over the row and lifts it above, since showAsDropDown
                    // offsets from the row's bottom-left: a 300x100 px row with a 120x60 px popup
                    // gives offsetX 90 and offsetY -100-60-2dp.
                    val offsetX = v.width / 2 - popupWidth / 2
                    val offsetY = -v.height - popupHeight - DensityUtil.dp2px(2f)
                    popupWindow?.showAsDropDown(v, offsetX, offsetY, Gravity.NO_GRAVITY)
                    // Returning true consumes the long press so no click follows.
                    true
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_bag_child, parent, false)
        )
    }

    /**
     * Copies the given list so the caller's later changes do not reach the adapter; null gives an
     * empty list.
     */
    fun updateBags(bags: ArrayList<BagBean>?) {
        val list = ArrayList<BagBean>()
        if (bags != null) {
            list.addAll(bags)
        }
        this.bags = list

        // 更新
        notifyDataSetChanged()
    }

    /**
     * 关闭弹窗
     */
    fun dismissPopup() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow?.dismiss()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var container: View? = null // 容器
        var icon: GalleryListRecyclingImageView? = null
        var label: TextView? = null

        init {
            // 视图层绑定操作
            bindViews(itemView)
        }

        private fun bindViews(view: View) {
            container = view.findViewById(R.id.bag_child_container)
            icon = view.findViewById(R.id.bag_icon)
            label = view.findViewById(R.id.bag_label)
        }

    }
}

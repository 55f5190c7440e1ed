/*
 * Binds a list of BagBean entries to item views that show an icon and a tip text, and passes taps
 * to a BagItemClickListener. Each bind also builds a fresh popup with two actions, and a long
 * press on the item shows it just above that item. Each action ignores fast repeat taps, closes
 * the popup and asks BagHelper.operateTop to pin or delete the entry. The adapter keeps one popup
 * in shared fields, so dismissPopup closes whichever one was built last.
 */
package com.tortemex.news2.channel.handler.childAdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.bean.BagBean
import com.tortemex.news2.channel.helper.BagHelper
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import unnamed.BagItemClickListener
import unnamed.ClickThrottle
import unnamed.DensityUtil
import unnamed.ListUtils

class BagViewListAdapter : RecyclerView.Adapter<BagViewListAdapter.ViewHolder>() {
    private var dataList: ArrayList<BagBean>? = null
    private var listener: BagItemClickListener? = null

    private var popupWindow: PopupWindow? = null
    private var popupView: View? = null

    /**
     * Copies the given entries into a new list, so later changes to the caller's list do not reach
     * the adapter; null gives an empty list.
     */
    fun setDataList(dataList: ArrayList<BagBean>?) {
        val list = ArrayList<BagBean>()
        dataList?.let {
            list.addAll(it)
        }
        this.dataList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bag_child, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // Zero when ListUtils reports the list null or empty, otherwise its size.
        return if (ListUtils.isEmpty(dataList)) 0 else dataList!!.size
    }

    fun dismissPopup() {
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataList?.let {
            val bean = it[position]
            holder.icon?.setImageUrl(bean.icon)
            holder.label?.let { label ->
                label.text = bean.tips
            }
            holder.container?.let { container ->

                container.setOnClickListener {
                    listener?.onItemClick(bean,position,false)
                }

                // Closes any popup still showing before the fields are replaced, since the old one
                // would no longer be reachable through them.
                dismissPopup()
                popupView = LayoutInflater.from(container.context)
                    .inflate(R.layout.bag_popup_content_view, null)
                popupWindow = PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

                // Outside touches and focus let a tap elsewhere close the popup.
                popupWindow!!.isOutsideTouchable = true
                popupWindow!!.isFocusable = true

                container.setOnLongClickListener {
                    popupView?.apply {
                        val bagTop = this.findViewById<View>(R.id.bag_top)
                        val bagDelete = this.findViewById<View>(R.id.bag_delete)
                        bagTop.setOnClickListener {
                            // Returns early when ClickThrottle.isFastClick(1000) reports a fast
                            // repeat, so one entry is not posted twice.
                            if (ClickThrottle.isFastClick(1000)) return@setOnClickListener
                            popupWindow?.dismiss()
                            BagHelper.operateTop(bean.id, BagHelper.OperateCode.TOP, null)
                        }
                        bagDelete.setOnClickListener {
                            if (ClickThrottle.isFastClick(1000)) return@setOnClickListener
                            popupWindow?.dismiss()
                            BagHelper.operateTop(bean.id, BagHelper.OperateCode.DELETE, null)
                        }
                        // Show the popup horizontally centered just above the item
                        measure(0, 0)
                        // measure(0, 0) passes UNSPECIFIED specs, so these are the popup's wanted
                        // sizes before it is shown.
                        val popupWidth = measuredWidth
                        val popupHeight = measuredHeight
                        // Example: a 200 px wide item and a 120 px popup give 100 - 60 = 40, which
                        // centers the popup over the item.
                        val offsetX = container.width / 2 - popupWidth / 2
                        // showAsDropDown starts at the item's bottom edge, so this moves up past
                        // both the item and the popup. With an item height of 80, a popup height
                        // of 50 and dip2px(2f) giving 4, offsetY is -134 and the popup ends 4 px
                        // above the item.
                        val offsetY = -container.height - popupHeight - DensityUtil.dip2px(2f)
                        popupWindow?.showAsDropDown(container, offsetX, offsetY, 0)
                    }
                    // Returning true consumes the long press so no click follows it.
                    true
                }
            }
        }
    }


    fun setClickListener(listener: BagItemClickListener?) {
        this.listener = listener
    }

    /**
     * Looks up the three child views once per holder; each stays null if the layout lacks that id.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var container: View? = null
        var icon: GalleryListRecyclingImageView? = null
        var label: TextView? = null
        init {
            bindViews(itemView)
        }
        private fun bindViews(view: View) {
            container = view.findViewById(R.id.bag_child_container)
            icon = view.findViewById(R.id.bag_icon)
            label = view.findViewById(R.id.bag_label)
        }
    }
}

/*
 * ListAdapter for the rich-text editor. It maps each RTItemBean type to a view type, creates the
 * matching holder wired to the shared RTEditorCallback, and forwards bind, attach and detach
 * events to the holder. DiffUtil treats type, info, imgUri and url as an item's identity, and full
 * equality as its content.
 */
package com.tortemex.news2.lun_tan.richtexteditor

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import unnamed.RTEditorCallback

class RTListAdapter(private val rtCallback: RTEditorCallback)
    : ListAdapter<RTItemBean, RTViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RTItemBean>() {
            // Because info is part of identity, an edited text counts as a different item, so
            // DiffUtil reports a removal plus an insertion rather than a change.
            override fun areItemsTheSame(oldItem: RTItemBean, newItem: RTItemBean): Boolean {
                val flag1 = oldItem.type == newItem.type
                val flag2 = oldItem.info == newItem.info
                val flag3 = oldItem.imgUri == newItem.imgUri
                val flag4 = oldItem.url == newItem.url
                return flag1 && flag2 && flag3&& flag4
            }

            //用于判断内容
            override fun areContentsTheSame(oldItem: RTItemBean, newItem: RTItemBean): Boolean {
                // This also compares hintText, aspect and imgRealPath, so setting only aspect
                // counts as a content change.
                return oldItem == newItem
            }

        }
    }

    fun getItemByPosition(position:Int) : RTItemBean{
        // ListAdapter.getItem throws for a position outside the current list.
        return getItem(position)
    }

    // View types: title 0, text 1, image 2; unknown types fall back to 0
    private fun itemTypeToViewType(itemType: String): Int{
        when (itemType) {
            RTItemBean.RT_ITEM_TYPE_TITLE -> return 0

            RTItemBean.RT_ITEM_TYPE_TEXT -> return 1

            RTItemBean.RT_ITEM_TYPE_IMG -> return 2
        }

        return 0
    }


    override fun getItemViewType(position: Int): Int {
        return itemTypeToViewType(getItem(position).type)
    }

    override fun onBindViewHolder(holder: RTViewHolder, position: Int) {
        holder.bindTo(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RTViewHolder {
        // The view types are derived through itemTypeToViewType rather than written as numbers, so
        // both mappings stay in step.
        if (viewType == itemTypeToViewType(RTItemBean.RT_ITEM_TYPE_TITLE)) {
            return RTTitleViewHolder(parent).also {
                it.setRTCallback(rtCallback)
            }
        } else if (viewType == itemTypeToViewType(RTItemBean.RT_ITEM_TYPE_TEXT)){
            return RTTextViewHolder(parent).also {
                it.setRTCallback(rtCallback)
            }
        } else if (viewType == itemTypeToViewType(RTItemBean.RT_ITEM_TYPE_IMG)){
            return RTImageViewHolder(parent).also{
                it.setRTCallback(rtCallback)
            }
        }

        // Any other view type gets a text holder.
        return RTTextViewHolder(parent).also {
            it.setRTCallback(rtCallback)
        }
    }

    override fun onViewAttachedToWindow(holder: RTViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Forwarding this lets text holders add their text watcher only while they are attached.
        holder.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: RTViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetachedFromWindow()
    }
}

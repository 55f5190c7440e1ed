/*
 * Renders one plain-text block of a note: the base handler inflates note_txt_item_layout into
 * NoteTxtViewHolder. renderConvertView returns early on a data error or null data; otherwise it
 * writes the bean's info into the text view and shows the divider only for the last content block.
 */
package com.tortemex.news2.lun_tan.handler

import android.view.View
import android.widget.TextView
import com.tortemex.news2.R
import com.tortemex.news2.channel.holder.BaseChannelViewHolder
import com.tortemex.news2.lun_tan.bean.NoteContentsBean
import com.tortemex.news2.module_list.data.ItemData
import unnamed.BaseItemTypeHandler

/**
 * 纯文本布局
 */
class NoteTxtTypeHandler : BaseItemTypeHandler<NoteTxtTypeHandler.NoteTxtViewHolder, ItemData<NoteContentsBean>>() {

    inner class NoteTxtViewHolder(view: View) : BaseChannelViewHolder(view) {
        var textView: TextView
        var lineView: View
        init {
            textView = view.findViewById(R.id.txt_content) as TextView
            lineView = view.findViewById(R.id.view_line)
        }
    }
    override fun renderConvertView() {
        if (isDataError) {
            return
        }
        val bean: NoteContentsBean = itemDataWrapper!!.data ?: return
        holder?.textView?.text = bean.info
        // Hidden dividers use GONE, so blocks that are not last leave no space for the line.
        holder?.lineView?.visibility = if (bean.isLastContent) View.VISIBLE else View.GONE

    }

    override fun getViewHolderClass(convertView: View): NoteTxtViewHolder {
        return NoteTxtViewHolder(convertView)
    }

    override fun getResourceLayoutId(): Int {
        return R.layout.note_txt_item_layout
    }
}

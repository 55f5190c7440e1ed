/*
 * Base holder for the rich-text editor list: subclasses bind an item and may react to attach and
 * detach.
 */
package com.tortemex.news2.lun_tan.richtexteditor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.RTEditorCallback

abstract class RTViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Stays null until setRTCallback runs, and subclasses call it with ?., so events before then
     * are dropped.
     */
    var callback: RTEditorCallback? = null

    fun setRTCallback(callback: RTEditorCallback) {
        this.callback = callback
    }

    abstract fun bindTo(item: RTItemBean?)

    open fun onViewAttachedToWindow() {

    }

    open fun onViewDetachedFromWindow() {

    }
}

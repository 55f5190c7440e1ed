/*
 * Shows one title entry of the rich-text editor list in an editable field and passes edits and
 * focus changes to the shared callback, each tagged with the holder's adapter position.
 */
package com.tortemex.news2.lun_tan.richtexteditor

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.tortemex.news2.R

class RTTitleViewHolder(parent: ViewGroup) :
    RTViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.rt_title, parent, false)
    ) {

    private val editText: EditText = itemView.findViewById(R.id.et_new_title)

    private var itemBean: RTItemBean? = null

    /**
     * Only afterTextChanged reports, so each edit sends the current text once.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            callback?.onTextChanged(adapterPosition, s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    override fun bindTo(item: RTItemBean?) {
        if (item == null) {
            return
        }
        itemBean = item
        editText.setText(item.info)
        // This listener is replaced on every bind, so focus events carry the item from the latest
        // bind.
        editText.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                callback?.onFocusChanged(adapterPosition, item, hasFocus)
            }
    }

    override fun onViewAttachedToWindow() {
        editText.addTextChangedListener(textWatcher)
    }

    /**
     * Removing the watcher that attach added keeps a detached or recycled holder from reporting
     * edits.
     */
    override fun onViewDetachedFromWindow() {
        editText.removeTextChangedListener(textWatcher)
        editText.clearFocus()
    }
}

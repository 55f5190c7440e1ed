/*
 * Editable text row of the editor; the inflated layout root is itself the EditText. Text changes
 * reach callback.onTextChanged with the adapter position only while the view is attached, because
 * the watcher is added on attach and removed on detach. Focus changes go to
 * callback.onFocusChanged.
 */
package com.tortemex.news2.lun_tan.richtexteditor

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText

import com.tortemex.news2.R

class RTTextViewHolder(parent: ViewGroup): RTViewHolder(
        LayoutInflater.from(parent.context)
                .inflate(R.layout.rt_edittext, parent, false)
) {

    /**
     * This cast throws if the rt_edittext root is not an EditText.
     */
    private val editText: EditText = itemView as EditText

    private var itemBean: RTItemBean? = null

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
        item?.let {
            itemBean = it

            // setText notifies every registered watcher, so binding while attached reports the
            // bound text as a change.
            editText.setText(it.info)

            editText.hint = it.hintText

            editText.setOnFocusChangeListener {
                view, hasFocus ->
                callback?.onFocusChanged(adapterPosition, item,hasFocus)

            }

        }
    }

    override fun onViewAttachedToWindow() {
        editText.addTextChangedListener(textWatcher)
    }

    override fun onViewDetachedFromWindow() {
        editText.removeTextChangedListener(textWatcher)
        // Focus is dropped when the row leaves the window.
        editText.clearFocus()
    }
}

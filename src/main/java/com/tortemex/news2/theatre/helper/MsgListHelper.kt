/*
 * Shows or hides a scroll-to-bottom button for a chat message list. The init block registers the
 * helper as the list's scroll listener, and makes a button tap smooth-scroll toward the adapter's
 * item count. It does both only when the adapter and the button both exist. onScrollStateChanged
 * records the latest scroll state, which onScrolled then reads. The button hides once the last
 * item is visible and shows only while the user drags.
 */
package com.tortemex.news2.theatre.helper

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.theatre.adapter.ChatMsgItemAdapter

class MsgListHelper(
    private val recyclerView: RecyclerView,
    private val adapter: ChatMsgItemAdapter?,
    private val scrollButton: View?
) : RecyclerView.OnScrollListener() {
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Latest state from onScrollStateChanged; starts at 0, which is
     * RecyclerView.SCROLL_STATE_IDLE.
     */
    private var lastScrollState: Int = 0

    init {
        // Only wire up scrolling when both the adapter and the button are present
        val required = arrayOf<Any?>(adapter, scrollButton)
        if (required.filterNotNull().size == required.size) {
            recyclerView.addOnScrollListener(this)
            scrollButton!!.setOnClickListener {
                recyclerView.smoothScrollToPosition(adapter!!.itemCount)
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        lastScrollState = newState
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (layoutManager == null) {
            // Looked up once on the first scroll event and reused afterwards.
            layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        }
        // Only update the button when both the layout manager and the button are present
        val required = arrayOf<Any?>(layoutManager, scrollButton)
        if (required.filterNotNull().size == required.size) {
            // This listener is only registered in init when the adapter is non-null.
            val itemCount = adapter!!.itemCount
            when {
                // With 20 items, a last visible position of 19 meets 19 >= 19 and hides the
                // button; otherwise visibility changes only while dragging.
                layoutManager!!.findLastVisibleItemPosition() >= itemCount - 1 ->
                    scrollButton!!.visibility = View.GONE
                RecyclerView.SCROLL_STATE_DRAGGING == lastScrollState -> {
                    scrollButton!!.visibility = View.VISIBLE
                }
            }
        }
    }
}

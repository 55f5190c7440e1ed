/*
 * Feeds a RecyclerView with comment items and loops them without end when there are two or more.
 * getItemCount reports Integer.MAX_VALUE in that case, and onBindViewHolder folds each adapter
 * position back into the list with a modulo, so the same few comments repeat as the user scrolls.
 * Each bind wires the item layout to the shared click listener and renders the comment text with a
 * label through ChannelItemRenderUtil. The context is captured in onCreateViewHolder and read
 * during binding, so a holder must be created before any bind.
 */
package com.tortemex.news2.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.comment.new_comment.CommentNewItemBean
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.tortemex.news2.channel.util.ChannelItemRenderUtil

class CommentViewPagerAdapter(
    private val datas: ArrayList<CommentNewItemBean>,
    val onClickListener: View.OnClickListener
) : RecyclerView.Adapter<CommentViewPagerAdapter.CommentViewHolder>() {
    /**
     * Assigned only in onCreateViewHolder; reading it before the first holder is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are nullable, so a layout without these ids still binds, and the click wiring
         * or text update is then skipped.
         */
        val layout: LinearLayout? = itemView.findViewById(R.id.foat_comment_lv)
        val textView: TextView? = itemView.findViewById(R.id.floating_comment_tv)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        context = parent.context
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.comment_viewpager_item_layout, parent, false)
        return CommentViewHolder(v)
    }

    /**
     * Worked cases: 0 items gives 0, 1 item gives 1 (no looping), and 3 items give
     * Integer.MAX_VALUE so the scroll never reaches an end.
     */
    override fun getItemCount(): Int {
        return if (datas.size <= 1) {
            datas.size
        } else {
            Integer.MAX_VALUE
        }
    }

    override fun onBindViewHolder(viewHolder: CommentViewHolder, position: Int) {
        var position = position
        // Maps the virtual position onto the real list, for example position 7 with 3 comments
        // binds datas[1].
        position %= datas.size
        if (position >= datas.size) {
            return
        }
        if (onClickListener != null && viewHolder.layout != null) {
            // The listener is replaced on every bind, so a recycled holder never keeps the click
            // target of its previous position.
            viewHolder.layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    NBSActionInstrumentation.onClickEventEnter(v, this)
                    // The layout itself is forwarded instead of the clicked view v, and the
                    // instrumentation enter and exit calls bracket the shared listener.
                    onClickListener?.onClick(viewHolder.layout)
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
        }
        val commentNewItemBean = datas[position]
        // A comment with empty contents clears the text view.
        if (!TextUtils.isEmpty(commentNewItemBean.comment_contents)) {
            ChannelItemRenderUtil.setLabelText(
                context, viewHolder.textView, commentNewItemBean.comment_contents,
                "热评", "16"
            )
        } else {
            viewHolder.textView?.text = ""
        }
    }

}

/*
 * Lists the videos of a collection for a play-control dialog and marks the row at playPosition as
 * playing. The list and playPosition are fixed at construction. onCreateViewHolder and
 * onBindViewHolder delegate to createCollectViewHolder and bindCollectViewHolder. Binding sets the
 * title, duration and colours, attaches a click handler, then calls bindRightsLabel to show a vip
 * or free badge taken from the item's style. A tap reaches listener only when the item has a
 * non-empty mp4 link.
 */
package com.tortemex.news2.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.fragment.LbCollectVideoDialogFragment

/**
 * playPosition is compared with adapter positions, so a value outside 0 until the list size
 * highlights no row. Because it is a val, moving the highlight takes a new adapter.
 */
class LBCollectVideoListAdapter(private val mContext: Context, private val playPosition: Int, private val videoAnthologyList: List<ChannelItemBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When this is null, taps on playable rows do nothing.
     */
    var listener:LbCollectVideoDialogFragment.LbCollectVideoCallback? =null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        bindCollectViewHolder(holder as VideoCollectViewHolder, i)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // The view type is passed through but ignored, since every row inflates the same layout.
        return createCollectViewHolder(parent,i)
    }

    fun createCollectViewHolder(parent: ViewGroup, i: Int):VideoCollectViewHolder{
        val view = LayoutInflater.from(mContext).inflate(R.layout.lb_play_control_collect_item_layout, parent, false)
        return VideoCollectViewHolder(view)
    }

    fun bindCollectViewHolder(viewHolder: VideoCollectViewHolder, position: Int){
        val bean = videoAnthologyList[position]
        viewHolder.title.text = bean.title
        viewHolder.title.visibility = View.VISIBLE
        // An empty videoLength hides the duration view instead of leaving stale text.
        if(!TextUtils.isEmpty(bean.videoLength)){
            viewHolder.duration.text = bean.videoLength
            viewHolder.duration.visibility = View.VISIBLE
        }else{
            viewHolder.duration.visibility = View.GONE
        }

        // Both branches set the background and both text colours, so a recycled row never keeps
        // the other state. For example, with playPosition 2, row 2 gets gold text on the dark
        // background and rows 0, 1 and 3 get grey text.
        if (playPosition == position) {
            val textColor = mContext.resources.getColor(R.color.color_B3965D)
            val bgColor = mContext.resources.getColor(R.color.color_33302B)
            viewHolder.root.setBackgroundColor(bgColor)
            viewHolder.title.setTextColor(textColor)
            viewHolder.duration.setTextColor(textColor)
            // For the playing row, this overwrites the length text set above.
            viewHolder.duration.text = "正在播放"
        } else {
            val textColor = mContext.resources.getColor(R.color.color_CFCFD1)
            val bgColor = mContext.resources.getColor(R.color.color_222226)
            viewHolder.root.setBackgroundColor(bgColor)
            viewHolder.title.setTextColor(textColor)
            viewHolder.duration.setTextColor(textColor)
        }
        viewHolder.root.setOnClickListener {
            val link = bean.link
            // TextUtils.isEmpty treats null as empty. A null link or a null or empty mp4 therefore
            // makes the tap a no-op.
            if (TextUtils.isEmpty(link?.mp4)) {//播放地址为空时，按钮点击不响应
                return@setOnClickListener
            }
            listener?.onItemSelected(bean,position)
        }
        val style = bean.style
        // A null style passes a null rightsIcon, which hides the badge layout.
        bindRightsLabel(mContext,viewHolder.vipLayout, viewHolder.vipLabel, style?.rightsIcon)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun bindRightsLabel(context: Context?,labelLayout:View, view: ImageView?, s: String?) {
        // A null context or view returns early without touching labelLayout's visibility.
        if (context == null || view == null) {
            return
        }
        // The literal string "null" is treated the same as a missing value.
        if (TextUtils.isEmpty(s) || "null" == s) {
            labelLayout.visibility = View.GONE
            return
        }
        labelLayout.visibility = View.VISIBLE
        var drawable: Drawable? = null
        // Matching ignores case. A non-empty value other than vip or free shows the layout with a
        // null drawable, which clears the image.
        if ("vip".equals(s, ignoreCase = true)) {
            drawable = context.resources.getDrawable(R.drawable.icon_vip_no_shadow)
        } else if ("free".equals(s, ignoreCase = true)) {
            drawable = context.resources.getDrawable(R.drawable.icon_free_no_shadow)
        }
        view.setImageDrawable(drawable)
    }

    override fun getItemCount(): Int {
        return videoAnthologyList.size
    }

    /**
     * This is a nested class, not an inner one, so it holds no reference to the adapter.
     */
    class VideoCollectViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<View>(R.id.lb_collect_title) as TextView
        val duration: TextView = itemView.findViewById(R.id.lb_video_duration)
        val root: ConstraintLayout = itemView.findViewById(R.id.lb_collect_root)
        val vipLayout = itemView.findViewById<View>(R.id.rl_vip) as RelativeLayout
        val vipLabel = itemView.findViewById<View>(R.id.img_vip_label) as ImageView
    }
}

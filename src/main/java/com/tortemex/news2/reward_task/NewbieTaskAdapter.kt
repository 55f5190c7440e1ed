/*
 * Lists newbie tasks with an icon, title, reward, progress as current/target, an action button
 * styled by statusCode, and an optional hand-guide animation. setItems stores the list without
 * triggering a rebind. onBindViewHolder passes each TaskViewHolder to bindItem, which fills every
 * view and wires the row click. Clicks are forwarded to the listener only for non-null data.
 */
package com.tortemex.news2.reward_task

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.airbnb.lottie.LottieAnimationView
import com.tortemex.news2.R
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import unnamed.ListUtils
import unnamed.OnTaskItemClickListener
import unnamed.TaskStatistics

class NewbieTaskAdapter(var context: Context?, var listener: OnTaskItemClickListener?) : RecyclerView.Adapter<ViewHolder>() {
    private val TAG = "NewbieTaskAdapter"
    private var items: ArrayList<TaskItemData>? = null

    /**
     * Shown when data is null or showHandAnim is set. Each such bind sends the "job_guide" event,
     * starts playback and registers a HandGuideAnimationListener, which hides the view when
     * playback ends or is cancelled. Otherwise the view is set to GONE, so a recycled holder does
     * not keep a previous row's guide.
     */
    private fun bindHandGuide(holder: TaskViewHolder, data: TaskItemData?) {
        holder.handGuideView?.apply {
            if (data == null || data.showHandAnim) {
                visibility = View.VISIBLE
                TaskStatistics.sendEvent("job_guide")
                playAnimation()
                addAnimatorListener(HandGuideAnimationListener(this))
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun bindItem(holder: TaskViewHolder, data: TaskItemData?, position: Int) {
        // An empty icon hides the image, but setImageUrl is still called with the value.
        val hasIcon = ListUtils.isNotEmpty(data?.icon)

        holder.icon?.apply {
            visibility = if (hasIcon) {
                View.VISIBLE
            } else {
                View.GONE
            }
            setImageUrl(data?.icon)
        }

        holder.titleView?.text = data?.taskName

        holder.goldNumView?.text = "+${data?.showReward}"

        // A missing target or current counts as 0. For example, target 5 and current 3 show "3/5".
        val maxValue: Int = data?.target ?: 0
        val curValue: Int = data?.current ?: 0

        // max is set before progress so the new progress is not clamped against the previous row's
        // max. Disabling the bar stops the user from dragging it.
        holder.progressBar?.max = maxValue
        holder.progressBar?.progress = curValue
        holder.progressBar?.isEnabled = false

        holder.descView?.text = "$curValue/$maxValue"

        holder.buttonView?.apply {
            text = data?.listButtonText
            var textResId = R.color.white
            var bgResId = R.drawable.reward_daily_task_item_btn_enable_white_bg
            var isEnable = true
            // statusCode 0, any other code and null give a white background with red text. Status
            // 1 gives a red background with white text. Status 2 gives the unavailable background
            // and disables the button.
            when (data?.statusCode) {
                0 -> {
                    textResId = R.color.color_F54343
                }
                1 -> {
                    bgResId = R.drawable.reward_daily_task_item_btn_enable_red_bg
                }
                2 -> {
                    bgResId = R.drawable.reward_daily_task_item_btn_unable_bg
                    isEnable = false
                }
                else -> {
                    textResId = R.color.color_F54343
                }
            }
            setBackgroundResource(bgResId)
            // Inside apply, context resolves to the button's own context rather than the adapter's
            // nullable field.
            setTextColor(ContextCompat.getColor(context, textResId))
            this.isEnabled = isEnable
        }

        bindHandGuide(holder, data)

        // 最后一项不需要分隔线
        val isLastItem = position == items!!.size - 1
        holder.dividerView?.visibility = if (isLastItem) View.INVISIBLE else View.VISIBLE

        holder.itemView.setOnClickListener {
            itemClick(data, position, it)
        }
    }

    /**
     * Rows bound with null data ignore taps.
     */
    private fun itemClick(data: TaskItemData?, position: Int, view: View) {
        if (data == null) {
            return
        }

        listener?.onTaskItemClick(data, position)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items?.get(position)
        if (holder is TaskViewHolder) {
            bindItem(holder, item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.reward_newbie_task_item, parent, false)
        return TaskViewHolder(view)
    }

    /**
     * Stores the caller's list by reference, with no copy.
     */
    fun setItems(items: ArrayList<TaskItemData>) {
        this.items = items
    }

    /**
     * Every view is looked up once and may be null, hence the safe calls in bindItem.
     */
    class TaskViewHolder(v: View) : ViewHolder(v) {
        var icon: GalleryListRecyclingImageView? = v.findViewById<GalleryListRecyclingImageView>(R.id.newbie_task_item_left_iv)
        var titleView: TextView? = v.findViewById<TextView>(R.id.newbie_task_item_title)
        var goldNumView: TextView? = v.findViewById<TextView>(R.id.newbie_task_item_gold_num_tv)
        var progressBar: SeekBar? = v.findViewById<SeekBar>(R.id.newbie_task_item_progress)
        var descView: TextView? = v.findViewById<TextView>(R.id.newbie_task_item_desc)
        var buttonView: TextView? = v.findViewById<TextView>(R.id.newbie_task_item_btn)
        // 手指引导动画
        var handGuideView: LottieAnimationView? = v.findViewById<LottieAnimationView>(R.id.newbie_task_hand_guide_iv)
        var dividerView: View? = v.findViewById<View>(R.id.newbie_task_item_divider)
    }
}

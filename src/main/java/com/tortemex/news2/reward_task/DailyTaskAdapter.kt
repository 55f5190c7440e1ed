/*
 * Lists daily reward tasks with an icon, a name, a reward, progress text and an action button, and
 * reports row taps to a DailyTaskListener. setItems only stores the list. bindItem fills each row
 * from its TaskItemData and styles the button from statusCode. bindHandGuide shows and plays a
 * Lottie hand animation for items flagged with showHandAnim.
 */
package com.tortemex.news2.reward_task

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.tortemex.news2.R
import com.tortemex.news2.reward_task.bean.TaskItemData
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import unnamed.DailyTaskListener
import unnamed.ListUtils

class DailyTaskAdapter(private var context: Context?, private var listener: DailyTaskListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val TAG = "DailyTaskAdapter"

    /**
     * This is null until setItems runs, which makes getItemCount return 0.
     */
    private var items: ArrayList<TaskItemData>? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        if (holder is TaskViewHolder) {
            bindItem(holder, item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.reward_daily_task_item, parent, false)
        return TaskViewHolder(view)
    }

    fun setItems(items: ArrayList<TaskItemData>) {
        this.items = items
    }

    private fun bindItem(holder: TaskViewHolder, item: TaskItemData?, position: Int) {
        holder.icon?.run {
            val visible = ListUtils.isNotEmpty(item?.icon)
            visibility = if (visible) View.VISIBLE else View.GONE
            setImageUrl(item?.icon)
        }
        holder.title?.text = item?.taskName
        holder.goldNum?.apply {
            text = "+${item?.showReward}"
        }
        holder.desc?.apply {
            // String templates print null for missing fields. For example, current 2, target 5 and
            // description "read" give "2/5 read".
            text = "${item?.current}/${item?.target} ${item?.description}"
        }
        holder.button?.run {
            text = item?.listButtonText

            var font = R.color.white
            var bg = R.drawable.reward_daily_task_item_btn_enable_white_bg
            var enable = true
            // statusCode 1 gives a red enabled button and 2 gives a disabled one, both with white
            // text. Anything else, including a null item, gives a white enabled button with
            // color_F54343 text.
            when (item?.statusCode) {
                1 -> {
                    bg = R.drawable.reward_daily_task_item_btn_enable_red_bg
                    enable = true
                }
                2 -> {
                    bg = R.drawable.reward_daily_task_item_btn_unable_bg
                    enable = false
                }
                else -> {
                    font = R.color.color_F54343
                    enable = true
                }
            }
            setBackgroundResource(bg)
            // Inside run, context resolves to the button's own Context rather than to the
            // adapter's nullable field.
            setTextColor(ContextCompat.getColor(context, font))
            isEnabled = enable
        }
        bindHandGuide(holder, item)

        // The last row's divider is INVISIBLE rather than GONE, so it keeps its space. items is
        // non-null here because binding only happens when getItemCount is above 0.
        val gone = position == items!!.size-1
        holder.divider?.visibility = if (gone) View.INVISIBLE else View.VISIBLE
        // position is the value at bind time, and a null item ignores taps.
        holder.itemView.setOnClickListener {
            if (item == null) return@setOnClickListener
            listener?.onItemClick(item, position)
        }

    }

    private fun bindHandGuide(holder: TaskViewHolder, item: TaskItemData?) {
        holder.handGuide?.run {
            val visible = item?.showHandAnim ?: false
            visibility = if (visible) View.VISIBLE else View.GONE
            // The animation starts on every bind, whether or not showHandAnim made the view
            // visible.
            playAnimation()
            // hide the hand guide once its animation ends or is cancelled
            addAnimatorListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    this@run.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {
                    this@run.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
        }
    }

    class TaskViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * findViewById returns null when the layout lacks the id, so each of these may be null;
         * every use goes through a safe call.
         */
        var icon: GalleryListRecyclingImageView? = v.findViewById(R.id.daily_task_item_left_iv)
        var title: TextView? = v.findViewById(R.id.daily_task_item_title)
        var goldNum: TextView? = v.findViewById(R.id.daily_task_item_gold_num_tv)
        var desc: TextView? = v.findViewById(R.id.daily_task_item_desc)
        var button: TextView? = v.findViewById(R.id.daily_task_item_btn)
        var handGuide: LottieAnimationView? = v.findViewById(R.id.daily_task_hand_guide_iv)
        var divider:View? = v.findViewById(R.id.daily_task_item_divider)
    }
}

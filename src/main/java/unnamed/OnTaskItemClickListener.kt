package unnamed

import com.tortemex.news2.reward_task.bean.TaskItemData

/** A tap on a newbie task's button. */
interface OnTaskItemClickListener {
    fun onTaskItemClick(item: TaskItemData, position: Int)
}

package unnamed

import com.tortemex.news2.reward_task.bean.TaskItemData

/** A tap on a daily task's button. */
interface DailyTaskListener {
    fun onItemClick(item: TaskItemData, position: Int)
}

package unnamed

import com.tortemex.news2.reward_task.bean.TaskItemData

/** The task page's listener for the newbie task list: a task tap is an item click. */
interface NewbieTaskItemListener : OnTaskItemClickListener {
    fun onItemClick(item: TaskItemData, position: Int)

    override fun onTaskItemClick(item: TaskItemData, position: Int) {
        onItemClick(item, position)
    }
}

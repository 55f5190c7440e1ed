package unnamed

/** Tells the task server a task was started ("get task", biz type 3). */
object TaskReporter {
    @JvmStatic
    fun report(taskId: String?) {
        if (taskId.isNullOrEmpty()) {
            return
        }
        RewardTaskRepository.call("report", mapOf("bizType" to "3", "taskId" to taskId),
            com.tortemex.news2.reward_task.bean.TaskInfoBean::class.java, {}, {})
    }
}

package unnamed



/** The task page's listener for the daily task list. */
interface DailyTaskItemListener : DailyTaskListener

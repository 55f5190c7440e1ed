package unnamed



/** The task page's listener for the daily sign-in strip. */
interface DailySignItemListener : DailySignListener

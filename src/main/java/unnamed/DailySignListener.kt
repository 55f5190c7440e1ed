package unnamed

import com.tortemex.news2.reward_task.bean.SignItem

/** A tap on a day of the daily sign-in strip. */
interface DailySignListener {
    fun onItemClick(item: SignItem?, position: Int)
}

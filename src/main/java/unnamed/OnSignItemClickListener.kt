package unnamed

import com.tortemex.news2.reward_task.bean.SignItem

/** A tap on a day of the newbie seven-day sign-in strip. */
interface OnSignItemClickListener {
    fun onSignItemClick(item: SignItem?, position: Int)
}

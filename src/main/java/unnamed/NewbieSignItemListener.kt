package unnamed

import com.tortemex.news2.reward_task.bean.SignItem

/** The task page's listener for the newbie sign-in strip: a sign-in tap is an item click. */
interface NewbieSignItemListener : OnSignItemClickListener {
    fun onItemClick(item: SignItem?, position: Int)

    override fun onSignItemClick(item: SignItem?, position: Int) {
        onItemClick(item, position)
    }
}

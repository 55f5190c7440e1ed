/*
 * Supplies a ViewPager2 with one FollowedUserNewsFragment per followed user. Each fragment gets
 * the user's link URL and a statistics Channel built from the user's id. Only the page at the
 * selected position receives the preloaded news unit, and the other pages get null.
 */
package com.tortemex.news2.follow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelListUnit
import com.tortemex.news2.util.StatisticUtil

class FollowedUserNewsAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    private var users:List<ChannelItemBean> = arrayListOf()
    /**
     * Starts as an empty unit rather than null until setData replaces it.
     */
    private var unit:ChannelListUnit? = ChannelListUnit()
    /**
     * Page index that receives unit; it starts at 0.
     */
    private var selectedPosition = 0

    /**
     * This only stores the data; the caller notifies the change. A select_pos of -1 matches no
     * page, so every page gets a null unit.
     */
    fun setData(user_list:List<ChannelItemBean>, newsUnit : ChannelListUnit?, select_pos:Int) {
        this.users = user_list
        this.unit = newsUnit
        this.selectedPosition = select_pos
    }

    /**
     * The page count follows the user list, so an empty list shows no pages.
     */
    override fun getItemCount(): Int {
        return users.size
    }

    override fun createFragment(position: Int): Fragment {
        // position indexes users directly, so the list must not shrink without a notify call.
        val url = users[position].link.url
        return FollowedUserNewsFragment.newInstance(url, createChannel(position),
            if (position == selectedPosition) unit else null)
    }

    /**
     * The id is the follow-list page id of user i and the name is the followlist page type, so
     * each fragment reports statistics under its own user.
     */
    private fun createChannel(i : Int) : Channel {
        val channel = Channel()
        channel.id = StatisticUtil.getFollowListPageId(users[i].id)
        channel.name = StatisticUtil.StatisticPageType.followlist.toString()
        return channel
    }
}

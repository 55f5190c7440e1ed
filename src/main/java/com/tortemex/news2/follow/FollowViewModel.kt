/*
 * Fetches a list of channel units from a URL and splits the result into two observable values: the
 * followed users, taken from the first unit, and a news unit, taken from the second.
 * loadFollowUsers wraps the request in a BeanLoadTask with an anonymous listener and hands it to
 * the app-wide bean loader. The listener's callbacks write into the two LiveData fields, and
 * observers read those fields through the two getters.
 */
package com.tortemex.news2.follow

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelListUnit
import com.tortemex.news2.channel.entity.ChannelListUnits
import com.jaltavia.loader.Request

import unnamed.BeanLoadListener
import unnamed.BeanLoadTask
import unnamed.EmptyUtils
import unnamed.ResponseParsers

class FollowViewModel : ViewModel() {
    /**
     * Receives the first unit's items on success; loadFail sets it to null, so observers must
     * accept a null list.
     */
    private val followUsersData = MutableLiveData<ArrayList<ChannelItemBean>>()
    /**
     * Receives the second unit when its type is "list"; it is set to null in every other case that
     * reaches the news check.
     */
    private val followUsersNewsData = MutableLiveData<ChannelListUnit?>()

    fun getFollowUsers() : MutableLiveData<ArrayList<ChannelItemBean>> = followUsersData
    fun getFollowUsersNews() : MutableLiveData<ChannelListUnit?> = followUsersNewsData

    fun loadFollowUsers(url: String) {
        // An empty url returns at once, so neither value changes and no request starts.
        if (EmptyUtils.isEmpty(url)) {
            return
        }
        val task = BeanLoadTask<String, Any, ChannelListUnits>(url, object : BeanLoadListener<ChannelListUnits> {
            override fun loadComplete(task: BeanLoadTask<*, *, ChannelListUnits>?) {
                // A missing task or a missing result counts as a failure, and only the user list
                // is cleared.
                if (task != null && task.getResult() != null) {
                    val unitList: ChannelListUnits = task.getResult() as ChannelListUnits
                    if (EmptyUtils.isNotEmpty(unitList)) {
                        val first: ChannelListUnit = unitList[0]
                        // The users are published only when the first unit's type is "followlist"
                        // (case ignored) and it has items; any other first unit clears the users
                        // through loadFail.
                        if (first.getType().equals("followlist", ignoreCase = true)) {    // 第一项为用户列表
                            if (EmptyUtils.isNotEmpty(first.item)) {
                                followUsersData.setValue(first.item)
                            } else {
                                loadFail(task)
                            }
                        } else {
                            loadFail(task)
                        }
                        // The news check runs whatever happened to the users, so a bad first unit
                        // can still publish news from the second. For example, [followlist with 3
                        // items, list] sets both values, while a one-unit result sets the news to
                        // null.
                        if (unitList.size > 1) {
                            val news: ChannelListUnit = unitList[1]
                            if (news.getType().equals("list", ignoreCase = true)) {    // 第二项为用户新闻列表
                                followUsersNewsData.setValue(news)
                            } else {
                                followUsersNewsData.setValue(null)
                            }
                        } else {
                            followUsersNewsData.setValue(null)
                        }
                    } else {
                        loadFail(task)
                    }
                } else {
                    loadFail(task)
                }
            }

            // Clears only the user list; the news value keeps what it held before.
            override fun loadFail(task: BeanLoadTask<*, *, ChannelListUnits>?) {
                followUsersData.value = null
            }

            override fun postExecut(task: BeanLoadTask<*, *, ChannelListUnits>?) {

            }
        }, ChannelListUnits::class.java, ResponseParsers.createChannelListParser(), false,
            257).setPriority(Request.Priority.HIGH)
        // The task was given high priority above, and its results come back through the listener.
        IfengNewsApp.getBeanLoader().startLoading(task)
    }
}

/*
 * Holds the task home page data: the current date, a total reward, reward account info, sign-in
 * info, and two nullable task lists (newbie and daily).
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * 任务首页数据
 */
class TaskHomeData : Serializable {
    companion object {
        private const val serialVersionUID = -54L
    }

    var current_date: String? = null

    var totalReward: Int = 0

    //积分账户信息
    var reward_info: RewardInfo? = null

    //签到信息
    var sign: Sign? = null

    //新手任务
    var newbieTaskList: ArrayList<TaskItemData>? = null

    //日常任务
    var taskList: ArrayList<TaskItemData>? = null

    /**
     * Each list prints through TaskItemData.toString, which shows only the id, key, name, status
     * and button action.
     */
    override fun toString(): String {
        return "TaskHomeData(current_date=$current_date, totalReward=$totalReward, reward_info=$reward_info, sign=$sign, newbieTaskList=$newbieTaskList, taskList=$taskList)"
    }
}

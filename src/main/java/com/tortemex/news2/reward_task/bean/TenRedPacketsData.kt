package com.tortemex.news2.reward_task.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * In the sample values the counts add up, totalTimes 9 = completedTimes 4 + notCompletedTimes 5.
 * Nothing here enforces this.
 */
class TenRedPacketsData: Serializable {
    companion object{
        /**
         * Stream version ID. Keep it unchanged so stored instances still deserialize.
         */
        private val serialVersionUID = -68005736924358L
    }

    //    "taskId": "040400000013", 任务ID
    var taskId: String ?= null
    //    "taskKey": "depend", 任务键
    var taskKey: String ?= null
    //    "taskName": "十点红包领取", 任务名称
    var taskName: String ?= null
    //    "taskGroup": 4, 任务组
    var taskGroup: Int ?= 0
    //    "type": 1, 任务类型
    var type: Int ?= 0
    //    "cycle": "day",   周期
    var cycle: String ?= null
    //    "interval": 5,    间隔
    var interval: Int ?= 0
    //    "totalTimes": 9,  总次数
    var  totalTimes: Int?=0
    //    "completedTimes": 4,  完成次数
    var completedTimes: Int ?= 0
    //    "notCompletedTimes": 5, 未完成次数
    var notCompletedTimes : Int ?= 0
    //    "todayShowReward": 10.33, 今日总共获得的现金奖励 todayShowReward，可能是"10.33元"，也有可能是"10积分"
    var todayShowReward: String ?= null
    //    "rewardList": [ItemBean 自增长数组
    var rewardList : ArrayList<TenRedPacketItem> ?= null

    override fun toString(): String {
        // Prints rewardList through each item's toString, so the result can get long.
        return "TenRedPacketsData(taskId=$taskId, taskKey=$taskKey, taskName=$taskName, taskGroup=$taskGroup, type=$type, cycle=$cycle, interval=$interval, totalTimes=$totalTimes, completedTimes=$completedTimes, notCompletedTimes=$notCompletedTimes, todayShowReward=$todayShowReward, rewardList=$rewardList)"
    }


}

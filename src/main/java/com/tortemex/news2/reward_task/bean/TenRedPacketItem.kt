/*
 * Describes one time node of the ten o'clock red packet task, which TenRedPacketsData keeps in its
 * rewardList. It holds server fields (node id and name, reward type, display reward, amount,
 * status) alongside client-side display flags.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class TenRedPacketItem: Serializable {
    companion object{
        private const val serialVersionUID = -42L
    }

//    "nodeID":19, 节点ID
    var nodeID: Int ? = 0
    //    "nodeName":"4日7点以前", 任务分时间台名称示例：4日7点以前
    var nodeName: String ?= null
    //    "rewardType":"money", 奖励类型：积分点、现金 rewardType，money（现金红包）；reward（积分）
    var rewardType: String ?= null
    //    "showReward": "¥2.00", 任务展示奖励 showReward，可能是"2.00元"，也有可能是"20积分"，需要考虑两种不同的展示形式
    var showReward: String ?= null
    //    "reward": "2.00", 奖励数量
    var reward: Int ?= 0
    //    "status":1 -1=超时未完成；0=未完成；1=已完成待奖励；2=已奖励
    var status: Int ?= 0
    /**
     * Starts at 0, and nothing in this class sets it.
     */
    var itemType: Int = 0
    //    大红包日期类型  小红包不用判断
    var isBig: Boolean = false
    //    是否是正在开奖的节点
    var isOpeningItem: Boolean = false
    /**
     * Unlike the other two Boolean flags, this one starts as true.
     */
    var needCountdowan: Boolean = true
    /**
     * Prints every field, including the client-side flags.
     */
    override fun toString(): String {
        return "TenRedPacketItem(nodeID=$nodeID, nodeName=$nodeName, rewardType=$rewardType, showReward=$showReward, reward=$reward, status=$status, itemType=$itemType, isBig=$isBig, isOpeningItem=$isOpeningItem, needCountdowan=$needCountdowan)"
    }


}

package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/**
 * 任务项
 */
class TaskItemData : Serializable {
    /**
     * Holds the serial ID and the statusCode values.
     */
    companion object {
        /**
         * Changing this ID stops instances serialized before the change from being read.
         */
        private const val serialVersionUID = -281583009L

        /**
         * statusCode 0, not completed. statusCode defaults to 0, so a new item starts in this
         * state.
         */
        const val TASK_STATUS_0 = 0
        /**
         * statusCode 1, completed and waiting for the reward.
         */
        const val TASK_STATUS_1 = 1
        /**
         * statusCode 2, reward already given.
         */
        const val TASK_STATUS_2 = 2
    }

    //    "currentValues": 0,    进行值
    var current: Int = 0

    //    "description": "",      描述
    var description: String? = null

    //    "reward": "",      任务展示奖励值
    var showReward: String? = null

    //    "icon": "",        任务图标
    var icon: String? = null

    //    "name": "",        任务标题
    var title: String? = null

    //    "targetValues": 1, 完成要求次数
    var target: Int = 0

    //    "interval": 1,    间隔时间
    var interval: Int = 0

    //    "type": ""        0->历史遗留，后台任务1->前台赠送2->前台累积任务默认值值为0
    var type: Int = 0

    //    "taskId": 1,  任务id
    var taskId: String? = null

    //    "taskKey": "intentIndex",    taskKey与任务行为相对应 start：启动app 	intent_setting：进入我的页面 practice：跟读练习（一天进入一次）
    var taskKey: String? = null

    //    "taskName": "领取认证奖励",   任务名称
    var taskName: String? = null

    //    "statusCode": 1,  任务状态：0-未完成   1-已完成待奖励   2-已奖励
    var statusCode: Int = 0

    //    "rewardType": "money"  奖励类型：积分点，钱
    var rewardType: String? = null

    //    "reward": "30.00"  奖励值
    var reward: Int = 0

    //"rewardReceivedValue": 1,  已获得奖励总量（对于可重复日数类任务才有意义，比如每日可获得一次积分，本天内该任务获得的总奖励）
    var rewardReceivedValue: Int = 0

    //    "TaskGroup": 1,   任务组
    var taskGroup: String? = null

    //    "receiveMethod": "task_in_task_out"  领取奖励方式：任务内领取、任务外领取
    var receiveMethod: String? = null

    //    "listButtonText": "去完成"  列表内按钮上的文案
    var listButtonText: String? = null

    //    "taskButtonAction":
    //    列表点击之后是跳到APP指定界面还是跳到H5
    var taskButtonAction: TaskButtonAction? = null

    //    "finish":
    var finish: Finish? = null

    //    是否显示在首页浮层，0否，1是
    var isIndexShow: Boolean = false

    //是否显示手指滑动动效
    var showHandAnim: Boolean = false

    /**
     * Prints only identity, status and button action. Counts, rewards and texts are left out.
     */
    override fun toString(): String {
        return "TaskItemData(taskId=$taskId, taskKey=$taskKey, taskName=$taskName, statusCode=$statusCode, taskButtonAction=$taskButtonAction)"
    }


}

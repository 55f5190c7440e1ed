/*
 * Carries reading-progress values: reward, page and minute counts as strings, target and current
 * as ints defaulting to 0, and a detail list.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/*
* 正在阅读的弹层
* */
class ReadingTimerLayerData : Serializable {

    companion object {
        private const val serialVersionUID = -100L
    }

    /*下一个阅读时间点奖励*/
    var reward: String? = null
    /*页数*/
    var pageNum: String? = null
    /*阅读分钟数*/
    var minuteNum: String? = null
    /*下个时间点的时间*/
    var target: Int = 0
    /*当前时间*/
    var current: Int = 0
    /*明细*/
    var detailList: ArrayList<TaskItemData>? = null
    override fun toString(): String {
        // detailList prints through each TaskItemData element's own toString, or as null when
        // unset.
        return "ReadingTimerLayerData(reward=$reward, pageNum=$pageNum, minuteNum=$minuteNum, target=$target, current=$current, detailList=$detailList)"
    }


}

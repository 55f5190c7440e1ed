package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/*
* 任务内容
* */
class Finish : Serializable {

    companion object {
        /*关闭*/
        const val INTERACTIVE_ACTION_CLOSE = "close"
        /*阅读时长挽留*/
        const val INTERACTIVE_ACTION_MOTIVATION = "motivation"
        /**
         * Keep this id fixed; changing it makes previously serialized Finish instances fail to
         * deserialize with InvalidClassException.
         */
        private const val serialVersionUID = -11141L
    }

    /*标题头*/
    var title: String? = null
    /*文案*/
    var copywriting: String? = null
    /*按钮文案*/
    var buttonText: String? = null
    /*是否是最后一个时间点结束弹层*/
    var rewardMark: String? = null
    /*交互操作
    * close - 关闭当前弹层；
    * motivation - 用户阅读达到挽留阈值；
    * */
    var interactiveActions: String? = null
}

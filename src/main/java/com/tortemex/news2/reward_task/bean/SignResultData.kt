/*
 * Holds what one sign-in returned: the reward, reward type, entry time, title texts, button text
 * and receive method. All are strings except reward and addtime.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/*签到弹层*/
class SignResultData : Serializable {

    companion object {
        private const val serialVersionUID = -4258893487746115760L
    }

    /*本次领取的奖励金币*/
    var reward :Int = 0
    /*奖励类型*/
    var rewardType :String? = null
    /*入账时间*/
    var addtime :Int = 0
    /*副标题文案*/
    var copywriting :String? = null
    /*主标题文案*/
    var title :String? = null
    /*按钮文案*/
    var button :String? = null
    /*领取方式*/
    var receive_method :String? = null
    override fun toString(): String {
        // Lists every field, so string fields left unset print as null.
        return "SignResultData(reward=$reward, rewardType=$rewardType, addtime=$addtime, copywriting=$copywriting, title=$title, button=$button, receive_method=$receive_method)"
    }


}

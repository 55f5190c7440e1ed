/*
 * Holds the reward amount and the nested Finish popup text. Its toString flattens both into a
 * single line.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/*
* 任务内容
* */
class MotivationData : Serializable {

    companion object {
        private const val serialVersionUID = -8807562650855941590L
    }

    /*当次奖励金币*/
    var reward: Int = 0
    var finish: Finish? = null

    override fun toString(): String {
        // When finish is null, its four fields print as null.
        return "MotivationData(reward=$reward, title=${finish?.title}, copywriting=${finish?.copywriting}, buttonText=${finish?.buttonText}, interactiveActions=${finish?.interactiveActions})"
    }


}

/*
 * Wraps a TaskHomeData payload; unlike the other envelopes here, code is a non-null Int starting
 * at 0.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/*首页*/
class TaskHomeBean : Serializable {

    companion object {
        private const val serialVersionUID = -82L
    }

    var code = 0
    var message: String? = null
    var data: TaskHomeData? = null

}

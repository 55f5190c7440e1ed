/*
 * Receives the loaded TenRedPacketsBean, or a failure with no details.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.TenRedPacketsBean

interface RedPacketsListCallback {
    fun onSuccess(b: TenRedPacketsBean)

    fun onFail()
}

/*
 * Both outcomes must be implemented, because onFail here has no default body.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.TenRedPacketsBean

interface TenRedPacketsCallback {
    fun onSuccess(b: TenRedPacketsBean)

    fun onFail()
}

/*
 * A sign request's outcome; onFail defaults to doing nothing.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.SignResultBean

interface SignRequestCallback {
    fun onSuccess(b: SignResultBean)

    fun onFail() {}
}

package unnamed

import com.tortemex.news2.reward_task.bean.TenRedPacketsBean

/** Whether the ten-red-packets entrance animation was shown in this run, and the list behind it. */
object TenRedPacketsState {
    @Volatile
    private var showed = false

    @JvmStatic
    fun isShowed(): Boolean = showed

    @JvmStatic
    fun setShowed(value: Boolean) {
        showed = value
    }

    @JvmStatic
    fun fetchList(callback: RedPacketsListCallback) {
        TenRedPacketsRequester.INSTANCE.requestRedPacketsList(object : TenRedPacketsCallback {
            override fun onSuccess(b: TenRedPacketsBean) {
                callback.onSuccess(b)
            }

            override fun onFail() {
                callback.onFail()
            }
        })
    }
}

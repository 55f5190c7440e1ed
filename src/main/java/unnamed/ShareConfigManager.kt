/*
 * Requests the device share configuration and records, in process-wide static state, whether the
 * server reports the current network as the company network. requestShareConfig marks the request
 * as made before sending it and queues a BeanLoadTask on the app's bean loader. When a load
 * succeeds with in_company equal to "1", it sets the flag and notifies this instance's listener.
 * From the response this class only ever sets the flag to true.
 */
package unnamed

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.ShareConfigBean

class ShareConfigManager {
    // 是否请求了分享配置信息
    companion object {
        /**
         * Set to true when a request starts, not when it succeeds, so it stays true even if the
         * load fails.
         */
        private var configRequested = false
        // 当前网络是否是公司网络
        private var inCompany = false

        fun isConfigRequested(): Boolean {
            return configRequested
        }

        fun setInCompany(value: Boolean) {
            inCompany = value
        }

        fun isInCompany(): Boolean {
            return inCompany
        }
    }

    var listener: ShareConfigListener? = null

    fun requestShareConfig() {
        configRequested = true
        val callback: BeanLoadListener<ShareConfigBean> = object : BeanLoadListener<ShareConfigBean> {
            override fun loadComplete(context: BeanLoadTask<*, *, ShareConfigBean>) {
                val shareConfigBean = context.getBean()
                // in_company  1 是公司网
                if (shareConfigBean != null) {
                    // Any other value, missing data, or a failed load leaves inCompany unchanged
                    // and does not call the listener.
                    if (shareConfigBean.getData()?.getIn_company() == "1") {
                        setInCompany(true)
                        // The listener is read when the load completes, so one assigned after
                        // requestShareConfig still gets notified.
                        listener?.shareConfigSuccess()
                    }
                }

            }

            override fun loadFail(context: BeanLoadTask<*, *, ShareConfigBean>) {

            }

            override fun postExecut(context: BeanLoadTask<*, *, ShareConfigBean>) {
            }
        }
        val isConfigUrl = UrlBuilder.build(AppConfig.deviceShareConfigUrl)
        val ggLoadTask = BeanLoadTask<Any?, Any?, ShareConfigBean>(isConfigUrl, callback, ShareConfigBean::class.java, ResponseParsers.createShareConfigParser(), 257)
        IfengNewsApp.getBeanLoader().execute(ggLoadTask)
    }

    interface ShareConfigListener {
        // 请求分享配置接口成功
        fun shareConfigSuccess()
    }
}

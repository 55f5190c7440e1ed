/*
 * Fetches a UserCenterAdBean from Config.payCallbackUrl and has CheckNowVIPStatusBroadcast send it
 * once a non-null result arrives. loadCheckNowAd builds the request with AdLoadCallback attached
 * and passes it to IfengNewsApp.m().a; getInstance hands out one lazily created shared instance.
 */
package com.tortemex.news2

import com.tortemex.news2.usercenter.bean.UserCenterAdBean
import unnamed.CheckNowVIPStatusBroadcast
import unnamed.AppSettings
import unnamed.ConnectionUtils
import unnamed.CustomListRequest
import unnamed.LoadCallback
import unnamed.UrlBuilder
import unnamed.UserAccountPrefs

class VIPCheckNowManager {
    class AdLoadCallback: LoadCallback<UserCenterAdBean> {
        override fun postExecut(context: CustomListRequest<*, *, UserCenterAdBean>?) {
        }

        override fun loadComplete(context: CustomListRequest<*, *, UserCenterAdBean>) {
            val bean: UserCenterAdBean? = context.getResult()
            // A null result is dropped, and postExecut and loadFail do nothing, so only a
            // successful non-null load broadcasts.
            if (bean != null)
                CheckNowVIPStatusBroadcast.instance.sendCheckNowBroadcast(bean)
        }

        override fun loadFail(context: CustomListRequest<*, *, UserCenterAdBean>?) {
        }
    }



    fun loadCheckNowAd() {
        // Without a network no request is made, so nothing is broadcast.
        if (!ConnectionUtils.isNetworkAvailable()) {
            return
        }
        val request = CustomListRequest(
            when {
                // Logged-in users get the URL from buildUrlWithUser, everyone else the one from
                // buildUrl.
                UserAccountPrefs.getInstance().isLoggedIn() -> {
                    UrlBuilder.buildUrlWithUser(Config.payCallbackUrl)
                }
                else -> {
                    UrlBuilder.buildUrl(Config.payCallbackUrl)
                }
            }, AdLoadCallback(), UserCenterAdBean::class.java,
            AppSettings.defaultParser(), 257, false
        )
        IfengNewsApp.m().a(request)
    }

    companion object {
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VIPCheckNowManager() }

        fun getInstance(): VIPCheckNowManager = instance.value
    }
}

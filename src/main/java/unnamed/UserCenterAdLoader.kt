/*
 * Fetches the user-center ad through a single shared instance. Calling loadAd builds a
 * BeanLoadTask and hands it to the app's bean loader. A non-null result is passed on to
 * CheckNowVIPStatusBroadcast. Failures and post-execute callbacks do nothing.
 */
package unnamed

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.usercenter.bean.UserCenterAdBean

/**
 * The constructor is private, so the only instance comes from getInstance.
 */
class UserCenterAdLoader private constructor() {
    fun loadAd() {
        // Returns with no request and no callback when there is no network.
        if(!NetworkUtil.isNetworkAvailable()) return
        val loadListener = object : BeanLoadListener<UserCenterAdBean> {
            override fun loadComplete(context: BeanLoadTask<*, *, UserCenterAdBean>) {
                // A null result ends the callback without broadcasting anything.
                val data = context.result ?: return
                CheckNowVIPStatusBroadcast.instance.sendCheckNowBroadcast(data)
            }

            override fun loadFail(task: BeanLoadTask<*, *, UserCenterAdBean>?) {}

            override fun postExecut(task: BeanLoadTask<*, *, UserCenterAdBean>?) {}
        }
        // Logged-in users get the URL built by appendUserParams; everyone else gets the plain one.
        val url = if(UserAccountPrefs.getInstance().isLoggedIn) UrlBuilder.appendUserParams(AppConfig.USER_CENTER_AD_URL) else UrlBuilder.buildUrl(AppConfig.USER_CENTER_AD_URL)
        val task = BeanLoadTask<String, Any, UserCenterAdBean>(url,
            loadListener,
            UserCenterAdBean::class.java,
            ResponseParsers.createUserCenterAdParser(),
            257,
            false)
        IfengNewsApp.getBeanLoader().startLoading(task)
    }
    companion object {
        /**
         * SYNCHRONIZED makes threads racing on first access share one instance.
         */
        private val loader: UserCenterAdLoader by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { UserCenterAdLoader() }

        fun getInstance(): UserCenterAdLoader = loader
    }
}

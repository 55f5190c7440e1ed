/*
 * Starts a VIP authorization request. An empty url falls back to AppConfig.vipAuthUrl. If that is
 * empty too, the callback fails at once and no request is sent. Otherwise the url goes through
 * UrlBuilder and is enqueued, and the callback handles the HTTP result.
 */
package unnamed

import android.text.TextUtils

/**
 * Vip 鉴权入口
 */
class VipAuthRequester {

    private val tag = "VipAuthDAO"

    /**
     * Vip 鉴权
     * @param url Vip鉴权链接
     * @param callback 鉴权结果回调
     */
    fun requestAuth(url: String?, callback: AuthCallback?) {
        val realUrl = if (TextUtils.isEmpty(url)) AppConfig.vipAuthUrl else url
        if (TextUtils.isEmpty(realUrl)) {
            val msg = String.format("requestAuth error url=%s", realUrl)
            AppLogger.error(tag, msg)
            callback?.onAuthFailure()
            return
        }
        val authUrl = UrlBuilder.buildUrl(realUrl)
        val msg = String.format("requestAuth url=%s", authUrl)
        AppLogger.verbose(tag, msg)
        HttpClientHolder.getInstance().enqueue(authUrl, callback)
    }

}

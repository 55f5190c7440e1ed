/*
 * Fetches two JSON endpoints on the IO dispatcher and parses each body into a bean with fastjson.
 * Both methods take the same path: build the URL, send a GET through the shared HTTP client, parse
 * only on HTTP 200, and close the response in finally. Any failure yields null instead of
 * throwing, whether it is a non-200 code or an exception while building the URL, fetching or
 * parsing. Callers must treat null as the only error signal.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.tortemex.news2.bean.CodeDataMsgBean
import com.tortemex.news2.bean.qanswer.QAnswerDetailBean
import okhttp3.Response

class QAnswerRepository {
    suspend fun fetchQAnswerDetail(url: String?): QAnswerDetailBean? {
        return CoroutineLauncher.runOn(DispatcherProvider.io()) {
            var response: Response? = null
            var qAnswerDetailBean: QAnswerDetailBean? = null
            try {
                // URL building is inside the try, so a bad url is caught and the method returns
                // null.
                val qAnswerDetailUrl = UrlBuilder.build(url)
                // 发起网络请求
                response = HttpClientHolder.instance().get(qAnswerDetailUrl)
                // Other status codes, such as 304 or 500, leave the bean null and log nothing.
                if (response != null && response.code() == 200) {
                    val json = response.body()?.string()
                    qAnswerDetailBean = JSON.parseObject(json, QAnswerDetailBean::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.verbose("AppListSender", e.message)
            } finally {
                // 关闭response
                FileUtils.closeQuietly(response)
            }
            // The value is returned after finally has already closed the response.
            return@runOn qAnswerDetailBean
        }
    }

    /**
     * Same null-on-failure contract as fetchQAnswerDetail. The URL gets the user's token (appendUserParams) and
     * paramMap is sent with the request.
     */
    suspend fun fetchCodeData(url: String?, paramMap: Map<String, String>?): CodeDataMsgBean? {
        return CoroutineLauncher.runOn(DispatcherProvider.io()) {
            var response: Response? = null
            var codeDataMsgBean: CodeDataMsgBean? = null
            try {
                val codeDataUrl = UrlBuilder.appendUserParams(url)
                // 发起网络请求
                response = HttpClientHolder.instance().get(codeDataUrl, paramMap)
                if (response != null && response.code() == 200) {
                    val json = response.body()?.string()
                    codeDataMsgBean = JSON.parseObject(json, CodeDataMsgBean::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.verbose("AppListSender", e.message)
            } finally {
                // 关闭response
                FileUtils.closeQuietly(response)
            }
            // Null here means the request, the status check or the parse failed.
            return@runOn codeDataMsgBean
        }
    }
}

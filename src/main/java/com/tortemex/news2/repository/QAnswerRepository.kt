/*
 * Fetches question-and-answer data over HTTP and turns the JSON replies into beans. Both suspend
 * functions take the same path: build the URL, send the request on the dispatcher from
 * CoroutineDispatchers.io(), and parse the body with fastjson only on status 200. A non-200
 * status, a null response or a caught exception yields null, so callers cannot tell these cases
 * apart.
 */
package com.tortemex.news2.repository

import com.alibaba.fastjson.JSON
import com.tortemex.news2.bean.CodeDataMsgBean
import com.tortemex.news2.bean.qanswer.QAnswerDetailBean
import unnamed.CoroutineBuilders
import unnamed.CoroutineDispatchers
import unnamed.HttpManager
import unnamed.IoUtils
import unnamed.LogUtil
import unnamed.UrlBuilder

class QAnswerRepository {
    /**
     * 提问
     */
    suspend fun ask(url: String, paramMap: Map<String, String>): CodeDataMsgBean? {
        // The block's last expression, codeDataMsgBean, is the return value; it stays null unless
        // parsing completes.
        return CoroutineBuilders.withContext(CoroutineDispatchers.io()) {
            var codeDataMsgBean: CodeDataMsgBean? = null
            var response: okhttp3.Response? = null
            try {
                val uri = UrlBuilder.buildPostUrl(url)
                response = HttpManager.getInstance().post(uri, paramMap)
                if (response != null && response.code() == 200) {
                    codeDataMsgBean = JSON.parseObject(response.body()?.string(), CodeDataMsgBean::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.log("AppListSender", e.message)
            }finally {
                // This runs on success and failure alike, so the response is closed even after a
                // parse exception.
                IoUtils.closeQuietly(response)
            }
            codeDataMsgBean
        }
    }

    /**
     * 问答页获取data
     */
    suspend fun getPageData(url: String): QAnswerDetailBean? {
        return CoroutineBuilders.withContext(CoroutineDispatchers.io()) {
            var qAnswerBean: QAnswerDetailBean? = null
            var response: okhttp3.Response? = null
            try {
                // This follows the same flow as ask, but sends a GET built by
                // UrlBuilder.buildGetUrl with no parameters.
                val uri = UrlBuilder.buildGetUrl(url)
                response = HttpManager.getInstance().get(uri)
                if (response != null && response.code() == 200) {
                    qAnswerBean = JSON.parseObject<QAnswerDetailBean>(response.body()?.string(), QAnswerDetailBean::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.log("AppListSender", e.message)
            }finally {
                IoUtils.closeQuietly(response)
            }
            qAnswerBean
        }
    }
}

/*
 * Turns pasted text carrying a word code into a server lookup and shows the reply. extractWordCode
 * pulls a code out of text wrapped in ¥ signs. requestWordCode formats a string into the
 * Config.WORD_CODE_IDENTIFY template and loads a WordCodeIdentifyBean through the app bean loader.
 * WordCodeCallback then either opens a link dialog for a returned card or toasts the server
 * message. The manager is a lazily built, synchronized singleton reached through getInstance.
 */
package com.tortemex.news2.util

import android.content.Context
import android.text.TextUtils
import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.WordCodeIdentifyBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import unnamed.AppDialogUtil
import unnamed.BeanLoadListener
import unnamed.BeanLoadTask
import unnamed.CustomListRequest
import unnamed.LogUtil
import unnamed.ToastUtil
import unnamed.UrlBuilder

class IfengWordCodeIdentifyManager private constructor() {

    companion object {
        private val instanceLazy by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            IfengWordCodeIdentifyManager()
        }

        fun getInstance() = instanceLazy
    }

    private val TAG = "IfengWordCodeIdentifyManager"

    fun initialize(context: Context) {
    }

    private fun extractWordCode(text: String): String {
        // The text must end with ¥; if it does not, or if no opening ¥ is found, the result is the
        // empty string.
        if (!TextUtils.isEmpty(text) && text.endsWith("¥")) {
            val source = text.subSequence(0, text.length - 1).toString()
            LogUtil.d(TAG, source)
            if (!TextUtils.isEmpty(source)) {
                val chars = source.toCharArray()
                var firstIndex = -1
                val lastIndex = chars.size - 1
                var count = 0
                // 从末尾向前查找起始的 ¥，最多查找 20 个字符
                for (i in chars.indices.reversed()) {
                    // count equals lastIndex - i, so only a ¥ among the last 20 characters of
                    // source can open the code, and a ¥ in the final position is skipped. Example:
                    // for "abc¥XYZ¥", source is "abc¥XYZ" with lastIndex 6. The loop reaches the ¥
                    // at index 3 with count 3, and the code returned is "XYZ".
                    if (chars[i] == '¥' && i != lastIndex && count <= 19) {
                        firstIndex = i
                        break
                    }
                    count++
                }
                if (firstIndex != -1) {
                    val wordCode = source.substring(firstIndex + 1, lastIndex + 1)
                    LogUtil.d(TAG, wordCode)
                    return wordCode
                }
            }
        }
        return ""
    }

    private fun requestWordCode(context: Context, url: String) {
        val baseUrl = Config.WORD_CODE_IDENTIFY
        // The base URL is a format template, so its placeholder receives url before UrlBuilder
        // builds the final address.
        val handledUrl = String.format(baseUrl, url)
        val requestUrl: String = UrlBuilder.build(handledUrl)
        val request = CustomListRequest<String, Any, WordCodeIdentifyBean>(
            requestUrl,
            WordCodeCallback(context),
            WordCodeIdentifyBean::class.java,
            257
        )
        // Caching is off and a refresh is forced, so each lookup reaches the server instead of
        // reusing an earlier reply.
        request.setCacheable(false).setForceRefresh(true)
        IfengNewsApp.getBeanLoader().startLoading(request)
    }

    class WordCodeCallback(private val context: Context) :
        BeanLoadListener<WordCodeIdentifyBean> {

        override fun postExecut(wh: BeanLoadTask<*, *, WordCodeIdentifyBean>?) {

        }

        override fun loadComplete(wh: BeanLoadTask<*, *, WordCodeIdentifyBean>?) {
            val response = wh?.getResult()
            // Only code 0 with a card logs psword_pop and opens the dialog; other codes toast
            // msg when it is present.
            if (response?.code == 0) {
                if (response?.data != null && response.data.card != null) {
                    val redpack = response.data.card
                    if (redpack != null) {
                        ActionStatistic.newActionStatistic()
                            .addType(StatisticUtil.StatisticRecordAction.psword_pop)
                            .builder()
                            .runStatistics()
                        AppDialogUtil.showLinkDialog(context, redpack.title, redpack.link)
                    }
                }
            } else if (!TextUtils.isEmpty(response?.msg)) {
                ToastUtil.getInstance(context).showToast(response?.msg)
            }
        }

        override fun loadFail(wh: BeanLoadTask<*, *, WordCodeIdentifyBean>?) {
            // A failed load may still carry a result message, which is toasted if non-empty;
            // otherwise the failure stays silent.
            val response = wh?.getResult()
            if (!TextUtils.isEmpty(response?.msg)) {
                ToastUtil.getInstance(context).showToast(response?.msg)
            }
        }
    }
}

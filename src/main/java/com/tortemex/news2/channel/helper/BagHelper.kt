/*
 * Sends pin, unpin or delete requests for bag entries and keeps the last known view and top lists
 * in memory. operateTop starts a coroutine on the main thread and posts the request on the IO
 * dispatcher. On a reply with code 0 it shows a toast, replaces the cached lists and broadcasts
 * them locally so receivers such as UpdateBagBroadcastReceiver redraw. Every failure ends in the
 * same error toast and Callback2.onFailure.
 */
package com.tortemex.news2.channel.helper

import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.fastjson.JSON
import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.BagBean
import com.tortemex.news2.bean.BagResultBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Response
import unnamed.HttpRequester
import unnamed.IoUtils
import unnamed.ListUtils
import unnamed.LogUtil
import unnamed.ToastUtil
import unnamed.UrlBuilder

object BagHelper {
    private const val TAG = "BAG"
    var viewList: ArrayList<BagBean>? = null
    var topList: ArrayList<BagBean>? = null

    /**
     * Source-only annotation whose companion holds the string codes sent as the operate parameter.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class OperateCode {
        companion object CONSTANTS {
            const val TOP = "1"
            const val CANCEL_TOP = "-1"
            const val DELETE = "-2"
        }
    }

    interface Callback2 {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * Linear scan of the cached top list by id; a null id or an empty list gives false.
     */
    fun isInTopList(id: String?): Boolean {
        if (id != null) {
            if (ListUtils.isNotEmpty(topList)) {
                for (bean in topList!!) {
                    if (TextUtils.equals(bean.id, id)) {
                        return true
                    }
                }
            }
        }
        LogUtil.d(TAG, "id = $id , isTop = false")
        return false
    }

    /**
     * A null id skips the request and reports failure at once, before this returns.
     */
    fun operateTop(id: String?, operate: String, callback: Callback2?) {
        id?.let {
            CoroutineScope(Dispatchers.Main).launch {
                val result = requestOperateTop(id, operate)
                // Only a parsed result with code 0 is success; a missing URL, a non-200 reply, a
                // parse failure or an exception all give null and take the error path.
                if (result != null && result.code == 0) {
                    if (OperateCode.TOP == operate) {
                        // With no cached lists yet, a different success message is shown.
                        if (viewList == null && topList == null) {
                            showToastRes(R.string.top_success_need_refresh)
                        } else {
                            showToastRes(R.string.top_success)
                        }
                    } else {
                        showToastRes(R.string.remove_success)
                    }
                    // Forced, so the server's lists replace the cache even when it is already
                    // filled, before the broadcast reads it.
                    updateBagData(result.data?.viewList, result.data?.topList, forceUpdate = true)
                    broadcastBagData()
                    callback?.onSuccess()
                } else {
                    showErrorAndCallback(callback)
                }
            }
        } ?: showErrorAndCallback(callback)
    }

    private fun showErrorAndCallback(callback: Callback2?) {
        showToastRes(R.string.its_error_please_retry)
        callback?.onFailure()
    }

    /**
     * Reads the cached lists, so it must run after updateBagData to carry the new data.
     */
    private fun broadcastBagData() {
        val intent = Intent("updata_bag")
        intent.putExtra("bag_data_view_list", viewList)
        intent.putExtra("bag_data_top_list", topList)
        LocalBroadcastManager.getInstance(IfengNewsApp.getInstance()).sendBroadcast(intent)
    }

    /**
     * Without forceUpdate, the lists are stored only while both cached ones are null; for example,
     * with viewList already set, a non-forced call changes nothing.
     */
    fun updateBagData(viewList: ArrayList<BagBean>?, topList: ArrayList<BagBean>?, forceUpdate: Boolean) {
        if (!forceUpdate && (this.viewList != null || this.topList != null))
            return
        this.viewList = viewList
        this.topList = topList
        LogUtil.d(TAG, "update bag data, viewList = $viewList , topList = $topList")
    }

    /**
     * Returns null when Config.REWARD_TASK_URL is null, when the reply is not 200, or when the
     * request or parsing throws. Once the request is attempted, the response is closed in finally.
     */
    private suspend fun requestOperateTop(id: String, operate: String): BagResultBean? {
        return withContext(Dispatchers.IO) {
            var response: Response? = null
            var result: BagResultBean?
            val url = Config.REWARD_TASK_URL ?: return@withContext null
            try {
                val postUrl = UrlBuilder.buildUrl(url)
                val params = HashMap<String, String?>()
                params["item_id"] = id
                params["operate"] = operate
                response = HttpRequester.instance().post(postUrl, params)
                result = if (response != null && response.code() == 200) {
                    JSON.parseObject(response.body()?.string(), BagResultBean::class.java)
                } else
                    null
            } catch (e: Exception) {
                e.printStackTrace()
                result = null
                LogUtil.d(TAG, e.message)
            } finally {
                IoUtils.close(response)
            }
            return@withContext result
        }
    }

    private fun showToastRes(resString: Int) {
        // A failed resource lookup yields null, and showToast then shows nothing.
        val string = try {
            IfengNewsApp.getInstance().getString(resString)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        showToast(string)
    }

    private fun showToast(string: String?) {
        if (string != null) {
            ToastUtil.getInstance(IfengNewsApp.getInstance()).show(string)
        }
    }
}

/*
 * Backs a channel page's list with three kinds of load: "default" for the first page, "down" for a
 * pull to refresh and "up" for the next page. Each request builds its URL from the shared page
 * counter and last-document id, then starts a CustomListRequest through the app's bean loader. The
 * loader's postExecut callback runs handleLoadResult, which filters the response, merges it into
 * the in-memory root bean and saves server data to the disk cache. The loadComplete callback posts
 * the result to the matching LiveData, or sets expiredState when the session code matches. The
 * page counter, lastTotalDocId and useServerTop link each load to the next, so a default load is
 * expected to come first.
 */
package com.tortemex.news2.viewmodel

import android.text.TextUtils

import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.module_list.ChannelListData
import com.tortemex.news2.bean.module_list.CustomListDataBean
import com.tortemex.news2.bean.module_list.CustomListRootBean
import com.tortemex.news2.bean.module_list.FocusBean
import com.tortemex.news2.bean.module_list.ModuleListBean
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.jaltavia.loader.Request

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.ChannelActions
import unnamed.ChannelUrlBuilder
import unnamed.AppConfig
import unnamed.ChannelDataFilter
import unnamed.PageCounter
import unnamed.LogUtil
import unnamed.ListUtils
import unnamed.ChannelBeanUtils
import unnamed.ImageLinkUtils
import unnamed.ChannelItemConverter
import unnamed.CustomListRequest
import unnamed.BeanLoadListener
import unnamed.BeanLoadTask

/**
 * channelName is only used as a log prefix. urlBuilder and dataFilter are nullable: with no
 * urlBuilder every request posts null and nothing is cached, and with no dataFilter lists pass
 * through unfiltered.
 */
class ChannelViewModel(
        private val channelName: String?,
        private val urlBuilder: ChannelUrlBuilder?,
        private val dataFilter: ChannelDataFilter?
) : ViewModel() {

    /**
     * Each of these LiveData receives either a ChannelListData or null; null means no request URL
     * could be built.
     */
    val defaultData = MutableLiveData<ChannelListData>()
    // 获取数据session不合法
    val expiredState = MutableLiveData<Boolean>()
    /**
     * Page numbers are kept per action: a successful default load resets them, and each successful
     * down or up load increments its own action.
     */
    val pageTracker: PageCounter = PageCounter()
    val downData = MutableLiveData<ChannelListData>()
    val upData = MutableLiveData<ChannelListData>()
    /**
     * The merged list shown so far. Down and up results are spliced into it, and a default load
     * replaces it.
     */
    private var customListRoot: CustomListRootBean? = null
    /**
     * Focus block from the last non-cache, non-up load; its lastPosition is carried over to the
     * next focus block.
     */
    private var lastFocus: FocusBean? = null
    /**
     * Taken from each successful response and sent back as the lastTotalDoc request parameter on
     * the next load.
     */
    private var lastTotalDocId: String? = null
    /**
     * Set only by a default load; it changes how the filter treats lists and makes a down load
     * replace the whole root instead of merging.
     */
    private var useServerTop = false

    /**
     * Always updates the in-memory root, even with null. The disk write runs in viewModelScope on
     * the IO dispatcher, so it is cancelled with the ViewModel, and a failure only prints a stack
     * trace.
     */
    private fun setCustomListRootBean(bean: CustomListRootBean?, isFromNet: Boolean) {
        customListRoot = bean
        // 只缓存来自服务器的数据
        if (!isFromNet) return
        // The cache key comes from urlBuilder, so without one nothing can be saved.
        urlBuilder ?: return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                IfengNewsApp.getInstance().getCacheHolder().getCustomListCache()
                        .save(urlBuilder.getCacheKey(), bean)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Caller entries are copied first, so the lastTotalDoc set below overwrites any caller value
     * under that key.
     */
    private fun buildRequestParams(sparams: HashMap<String, String>?): HashMap<String, String> {
        val map = HashMap<String, String>()
        sparams?.let {
            map.putAll(sparams)
        }
        map["lastTotalDoc"] = this.lastTotalDocId ?: ""
        return map
    }

    /**
     * Rewrites links in place on the ad info and on the top, focus and secondnav item lists before
     * any filtering or merging.
     */
    private fun prepareBean(bean: CustomListDataBean) {
        bean.adinfo?.copyAdsLink()
        bean.top?.apply {
            ImageLinkUtils.processItemLinks(
                    null,
                    this.items
            )
        }
        bean.focus?.apply {
            ImageLinkUtils.processItemLinks(null, this.items)
        }
        bean.secondnav?.apply {
            ImageLinkUtils.processItemLinks(null, this.items)
        }
    }

    /**
     * Called from the loader's postExecut for all three actions. It gives up on a missing result
     * or a matching session code, filters the news lists, and merges only when news items remain
     * after filtering or a top block is present.
     */
    @WorkerThread
    private fun handleLoadResult(action: String, request: BeanLoadTask<*,*,CustomListRootBean>) {
        val response = request.result ?: run {
            logDebug("load fail, context or result is null.")
            return
        }
        if (isSessionExpired(response)) {
            return
        }
        // Data not read from the cache came from the server.
        val isFromNet = !request.isFromCache
        if (isFromNet) {
            logDebug("get data from [ SERVER ] success , action = $action")
        } else {
            logDebug("get data from [ CACHE ] success , action = $action")
        }
        // Clearing the result makes hasNoData and isLastPage treat this request as empty whenever
        // they check it later.
        val serverData = response.serverData ?: run {
            request.setResult(null)
            logDebug("load fail, serverData is null.")
            return
        }
        prepareBean(serverData)
        var hasNewsList = false
        // The filter may remove every item. For example, a page of 5 items that are all filtered
        // out sets hasNewsList back to false, so nothing is merged unless a top block exists.
        if (ListUtils.isNotEmpty(serverData.lists)) {
            hasNewsList = true
            dataFilter?.filter(serverData.lists, action, useServerTop)
            if (!ListUtils.isNotEmpty(serverData.lists)) {
                hasNewsList = false
            }
        } else if (serverData.chlist != null
                && ListUtils.isNotEmpty(serverData.chlist.items)) {
            logDebug("dealWithDataInThread  , before filter list, size = ${serverData.chlist.items.size}")
            // The filter takes a list of modules, so the single chlist module is wrapped in a
            // one-element list and filtered in place.
            val moduleListBeans = ArrayList<ModuleListBean>()
            moduleListBeans.add(serverData.chlist)
            dataFilter?.filter(moduleListBeans, action, useServerTop)
            logDebug("dealWithDataInThread  , after filter list, size = ${serverData.chlist.items.size}")
            if (ListUtils.isNotEmpty(serverData.chlist.items)) {
                hasNewsList = true
            }
        }
        // The merge runs before the top items are marked. The marking works on the list returned
        // by the converter.
        if (hasNewsList || serverData.top != null) {
            mergeServerData(action, response, isFromNet)
            serverData.top?.let {
                val list = ChannelItemConverter.toChannelItemBeans(
                        it.items)
                if (ListUtils.isNotEmpty(list)) {
                    markTopNews(list)
                }
            }
            updateFocus(action, serverData, isFromNet)
        }
    }

    /**
     * Makes the same check as handleLoadResult but on unfiltered data: there must be a result with
     * serverData, plus either a non-empty lists, a non-empty chlist or a top block.
     */
    private fun hasNoData(request: BeanLoadTask<*,*,CustomListRootBean>?): Boolean {
        request ?: return true
        request.result ?: return true
        val serverData = request.result!!.serverData ?: return true
        var hasNewsList = false
        if (ListUtils.isNotEmpty(serverData.lists)) {
            hasNewsList = true
        } else if (serverData.chlist != null && ListUtils.isNotEmpty(serverData.chlist.items)) {
            hasNewsList = true
        }
        if (!hasNewsList && serverData.top == null) return true
        return false
    }

    /**
     * A response whose code equals "5000" is treated as an expired session; a null bean never
     * matches.
     */
    private fun isSessionExpired(bean: CustomListRootBean?): Boolean {
        return TextUtils.equals(bean?.code, "5000")
    }

    /**
     * Any missing level of the response counts as not the last page, so loadFail callers report
     * false when there is no result.
     */
    private fun isLastPage(request: BeanLoadTask<*,*,CustomListRootBean>?): Boolean {
        request ?: return false
        val response = request.result ?: return false
        val serverData = response.serverData ?: return false
        val chlist = serverData.chlist ?: return false
        return TextUtils.equals(chlist.lastpage, "1")
    }

    private fun logDebug(message: String?) {
        if (TextUtils.isEmpty(message)) return
        LogUtil.debug("ChannelCustomPage", "$channelName $message")
    }

    /**
     * Up loads never touch the focus state. A default load read from the cache resets the focus
     * position and is not remembered, so the next server load inherits no position from it.
     */
    private fun updateFocus(action: String?, data: CustomListDataBean, isFromNet: Boolean) {
        val focus = data.focus
        if (!TextUtils.equals(action, "up")) {
            if (focus == null) return
            if (TextUtils.equals(action, "default") && !isFromNet) {
                focus.lastPosition = 0
                focus.setNeedCheckNext(false)
                return
            }
            // Copies the previous focus block's lastPosition onto the new block, then keeps the
            // new block for the next load.
            lastFocus?.apply {
                focus.lastPosition = lastPosition
            }
            this@ChannelViewModel.lastFocus = focus
        }
    }

    private fun markTopNews(list: List<out ChannelItemBean>) {
        if (ListUtils.isNotEmpty(list)) {
            list.forEach {
                it.setIsTopNews(true)
            }
        }
    }

    /**
     * A first load or a default load replaces the root outright. A down load with useServerTop
     * also replaces it. Otherwise the server items are spliced into the local root and the result
     * is saved again.
     */
    private fun mergeServerData(
            action: String?,
            serverRoot: CustomListRootBean,
            isFromNet: Boolean
    ) {
        val hasCache = customListRoot != null
        if (!hasCache || TextUtils.equals(action, "default")) {
            setCustomListRootBean(serverRoot, isFromNet)
            return
        }
        val serverData: CustomListDataBean? = serverRoot.serverData
        val localData: CustomListDataBean? = customListRoot?.serverData
        if (serverData == null || localData == null) return
        if (TextUtils.equals(action, "down")) {
            if (useServerTop) {
                setCustomListRootBean(serverRoot, isFromNet)
                return
            } else {
                // Without useServerTop, a refresh keeps the local list but takes the header blocks
                // from the server response.
                localData.top = serverData.top
                localData.secondnav = serverData.secondnav
                localData.focus = serverData.focus
            }
        }
        // Down items go in front of the local items and up items go after them. For example, with
        // 10 local items, an up page of 5 fills indices 10 to 14, and a down page of 5 fills
        // indices 0 to 4.
        var insertPosition = 0
        val serverChlist = serverData.chlist
        val localChlist = localData.chlist
        if (serverChlist != null && ListUtils.isNotEmpty(serverChlist.items)
                && localChlist != null && ListUtils.isNotEmpty(localChlist.items)
        ) {
            if (TextUtils.equals(action, "up")) {
                insertPosition = localChlist.items.size
            }
            // lastpage follows the latest response, so isLastPage-style checks on the merged
            // chlist reflect the newest page.
            localChlist.lastpage = serverChlist.lastpage
            localChlist.items.addAll(
                    insertPosition,
                    serverChlist.items)
        } else if (ListUtils.isNotEmpty(serverData.lists)
                && ListUtils.isNotEmpty(localData.lists)
        ) {
            if (TextUtils.equals(action, "up")) {
                insertPosition = localData.lists.size
            }
            localData.lists.addAll(
                    insertPosition,
                    serverData.lists)
        }
        // Saves the merged root as it stands; the disk cache is written only when this response
        // came from the server.
        setCustomListRootBean(customListRoot, isFromNet)
    }

    /**
     * Loads the first page. Success resets the page counter and decides useServerTop from the
     * response, so down and up loads after it use the new state.
     */
    fun requestDefaultData(
            originUrl: String?,
            @ChannelActions.RequestType requestType: Int,
            params: HashMap<String, String>?
    ) {
        val action  = "default"
        // Only the default load forwards caller parameters; down and up pass null here.
        val requestParams = buildRequestParams(params)
        val currentPage = pageTracker.getPage(action)
        val requestUrl = urlBuilder?.buildUrl(originUrl, action, currentPage, requestParams)
        val requestHeaders = urlBuilder?.getHeaders()
        logDebug("action = DEFAULT, requestUrl = $requestUrl")
        requestUrl?.let {
            val request = CustomListRequest<String, Any, CustomListRootBean>(it,
                    object : BeanLoadListener<CustomListRootBean> {
                        override fun loadComplete(request: BeanLoadTask<*, *, CustomListRootBean>?) {
                            // The expiry check runs before hasNoData, so an expired response
                            // without list data still sets expiredState and is not reported as a
                            // failure.
                            if (isSessionExpired(request?.result)) {
                                expiredState.value = true
                                return
                            }
                            if (hasNoData(request)) {
                                loadFail(request)
                                return
                            }
                            if (request == null || request.result == null) {
                                loadFail(request)
                                return
                            } else {
                                val dataBean = request.result!!
                                if (isSessionExpired(dataBean)) {
                                    expiredState.value = true
                                    return
                                }
                                // Resets the counter for every action, so the next down or up load
                                // starts from the counter's initial page.
                                pageTracker.reset()
                                useServerTop = ChannelBeanUtils
                                        .shouldUseServerTop(dataBean.serverData)
                                lastTotalDocId = ChannelBeanUtils
                                        .getLastTotalDoc(dataBean.serverData)
                                // Data not read from the cache is server data, as in handleLoadResult.
                                val isFromNet = !request.isFromCache
                                setCustomListRootBean(dataBean, isFromNet)
                                logDebug("onInitDataLoadSuccess")
                                val data = ChannelListData().apply {
                                    setFromHttp(isFromNet)
                                    this.data = dataBean
                                    setLastPage(isLastPage(request))
                                }
                                defaultData.value = data
                            }
                        }

                        // Posts an empty ChannelListData, not null, so observers can tell a failed
                        // load from a missing URL.
                        override fun loadFail(request: BeanLoadTask<*, *, CustomListRootBean>?) {
                            logDebug("onInitDataLoadFail")
                            val data = ChannelListData().apply {
                                setLastPage(isLastPage(request))
                            }
                            defaultData.value = data
                        }

                        // Passes the request with its action to handleLoadResult on the loader's
                        // worker side.
                        override fun postExecut(request: BeanLoadTask<*, *, CustomListRootBean>?) {
                            request?.let {
                                handleLoadResult(action, request)
                            }
                        }
                    }, CustomListRootBean::class.java, AppConfig.cacheTime,
                    false,
                    requestType
            ).withPriority(Request.Priority.HIGH)
            request.setHeaders(requestHeaders)
            // LiveData.value must be set on the main thread, so the listener's loadComplete and
            // loadFail calls need to arrive there.
            IfengNewsApp.getBeanLoader().startLoading(request)
        } ?: run { defaultData.value = null }
    }

    /**
     * Refresh load. On success it advances the "down" page and passes the raw response to
     * observers. The merged list is built separately in handleLoadResult.
     */
    fun requestDown(originUrl: String?) {
        val action  = "down"
        val requestParams = buildRequestParams(null)
        val currentPage = pageTracker.getPage(action)
        val requestUrl = urlBuilder?.buildUrl(originUrl, action, currentPage, requestParams)
        val requestHeaders = urlBuilder?.getHeaders()
        logDebug("action = DOWN, requestUrl = $requestUrl")
        requestUrl?.let {
            val request = CustomListRequest<String, Any, CustomListRootBean>(it,
                    object : BeanLoadListener<CustomListRootBean> {
                        override fun loadComplete(request: BeanLoadTask<*, *, CustomListRootBean>?) {
                            // Here the expiry check runs only after hasNoData, so an expired
                            // response without list data is reported through loadFail.
                            if (hasNoData(request)) {
                                loadFail(request)
                                return
                            }
                            if (request == null || request.result == null) {
                                loadFail(request)
                                return
                            } else {
                                val dataBean = request.result!!
                                if (isSessionExpired(dataBean)) {
                                    expiredState.value = true
                                    return
                                }
                                pageTracker.increment(action)
                                lastTotalDocId = ChannelBeanUtils
                                        .getLastTotalDoc(dataBean.serverData)
                                logDebug("onRefreshSuccess")
                                val data = ChannelListData().apply {
                                    // Down and up results are always flagged as coming from the
                                    // server, whatever isFromCache says.
                                    setFromHttp(true)
                                    this.data = dataBean
                                    setLastPage(isLastPage(request))
                                }
                                downData.value = data
                            }
                        }

                        override fun loadFail(request: BeanLoadTask<*, *, CustomListRootBean>?) {
                            logDebug("onInitDataLoadFail")
                            val data = ChannelListData().apply {
                                setLastPage(isLastPage(request))
                            }
                            downData.value = data
                        }

                        override fun postExecut(request: BeanLoadTask<*, *, CustomListRootBean>?) {
                            request?.let {
                                handleLoadResult(action, request)
                            }
                        }
                    }, CustomListRootBean::class.java,
                    AppConfig.cacheTime,
                    false,
                    257
            ).withPriority(Request.Priority.HIGH)
            request.setHeaders(requestHeaders)
            IfengNewsApp.getBeanLoader().startLoading(request)
        } ?: run { downData.value = null }
    }

    /**
     * Next-page load. It mirrors requestDown but advances the "up" page and appends to the end of
     * the merged list.
     */
    fun requestUp(originUrl: String?) {
        val action  = "up"
        val requestParams = buildRequestParams(null)
        val currentPage = pageTracker.getPage(action)
        val requestUrl = urlBuilder?.buildUrl(originUrl, action, currentPage, requestParams)
        val requestHeaders = urlBuilder?.getHeaders()
        logDebug("action = UP, requestUrl = $requestUrl")
        requestUrl?.let {
            val request = CustomListRequest<String, Any, CustomListRootBean>(it,
                    object : BeanLoadListener<CustomListRootBean> {

                        override fun loadComplete(request: BeanLoadTask<*, *, CustomListRootBean>?) {
                            if (hasNoData(request)) {
                                loadFail(request)
                                return
                            }
                            if (request == null || request.result == null) {
                                loadFail(request)
                                return
                            } else {
                                val dataBean = request.result!!
                                if (isSessionExpired(dataBean)) {
                                    expiredState.value = true
                                    return
                                }
                                // The page advances only on success, so a failed load retries the
                                // same page next time.
                                pageTracker.increment(action)
                                lastTotalDocId = ChannelBeanUtils
                                        .getLastTotalDoc(dataBean.serverData)
                                logDebug("requestUpSuccess")
                                val data = ChannelListData().apply {
                                    setFromHttp(true)
                                    this.data = dataBean
                                    setLastPage(isLastPage(request))
                                }
                                upData.value = data
                            }
                        }

                        override fun loadFail(request: BeanLoadTask<*, *, CustomListRootBean>?) {
                            logDebug("onInitDataLoadFail")
                            val data = ChannelListData().apply {
                                setLastPage(isLastPage(request))
                            }
                            upData.value = data
                        }

                        override fun postExecut(request: BeanLoadTask<*, *, CustomListRootBean>?) {
                            request?.let {
                                handleLoadResult(action, request)
                            }
                        }
                    },
                    CustomListRootBean::class.java,
                    AppConfig.cacheTime,
                    false,
                    257
            ).withPriority(Request.Priority.HIGH)
            request.setHeaders(requestHeaders)
            IfengNewsApp.getBeanLoader().startLoading(request)
        } ?: run { upData.value = null }
    }

}

/*
 * Backs a question-and-answer detail page: it loads the first page from a caller-supplied URL,
 * then reloads or pages through the answer list using AppConfig.qaDetailPageUrl filled with the
 * topic's documentId, a "hot" or "new" sort and a page number. Each result is posted to its own
 * LiveData, with null standing for failure. The stored first page is the base every later request
 * reads its ids from, so initData must succeed before refresh, loadMore or ask can send anything.
 * currentPage, totalPages and the loading flag are shared between the refresh and load-more paths.
 */
package com.tortemex.news2.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tortemex.news2.bean.CodeDataMsgBean
import com.tortemex.news2.bean.qanswer.QAnswerDetailBean
import com.tortemex.news2.module_list.data.ItemData

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.launch

import unnamed.AppConfig
import unnamed.EmptyUtils
import unnamed.NetworkUtils
import unnamed.NumberUtils
import unnamed.QAnswerRepository

/**
 * 问答详情页 ViewModel，负责首次加载、刷新、加载更多和提问
 */
class QAnswerDetailViewModel : ViewModel() {

    /**
     * 第一页数据
     */
    val firstPageData = MutableLiveData<QAnswerDetailBean>()

    /**
     * 刷新数据
     */
    val refreshData = MutableLiveData<QAnswerDetailBean>()

    /**
     * 加载更多数据
     */
    val loadMoreData = MutableLiveData<QAnswerDetailBean>()

    /**
     * 提问结果
     */
    val askData = MutableLiveData<CodeDataMsgBean>()

    /**
     * 列表总条数
     * <p>首次加载、刷新和加载更多后更新，仅在大于 0 时设置</p>
     */
    val totalCount = MutableLiveData<Int>()

    /**
     * 话题 staticId，首次加载成功后设置，未设置时为空串
     */
    var staticId: String
        get() = staticIdValue?:""
        private set(value) {
            staticIdValue = value
        }

    private val repository = QAnswerRepository()

    /**
     * Set by initData and read only inside it.
     */
    private var initUrl: String? = null
    private var staticIdValue: String? = null
    /**
     * Starts as true, so refresh(true) does nothing until a successful refresh to "new" has
     * changed it.
     */
    private var orderByHot = true
    private var currentPage = 1
    /**
     * -1 means the page count is unknown or could not be parsed, which turns off the page-bound
     * checks in loadMore and isLastPage.
     */
    var totalPages = -1
        private set

    /**
     * Set to true when refresh or loadMore starts and cleared only by postRefresh or postLoadMore,
     * so every path through those methods ends in one of the two.
     */
    private var loading = AtomicBoolean(false)
    private var loadEnabled = true

    /**
     * 初始化数据
     * <p>第一页数据有效时不再请求</p>
     */
    fun initData(url: String?) {
        // A first page that is already valid, for example one kept across a configuration change,
        // is reused and no request is made.
        if (!isInvalidBean(firstPageData.value)) {
            return
        }
        initUrl = url
        // The launched Job is null only when the URL is null; in that case null is posted so
        // observers still get a result.
        val failback = initUrl?.let { requestUrl ->
            viewModelScope.launch {
                val bean = repository.fetchQAnswerDetail(requestUrl)
                if (!isInvalidBean(bean)) {
                    bean!!.data?.qatopic?.let { staticId = it.staticId }
                    applyTotalCount(bean)
                    bean.data?.list?.let { totalPages = NumberUtils.parseIntOrDefault(it.totalPage, -1) }
                }
                // Posted whether it is valid or not; observers must check it with isInvalidBean.
                firstPageData.value = bean
            }
        }
        if (failback == null) {
            firstPageData.value = null
        }
    }

    /**
     * 刷新
     * @param orderByHot true 代表按热度排序，与当前排序相同时不刷新
     */
    fun refresh(orderByHot: Boolean) {
        // Asking for the current sort returns at once, without setting loading or posting
        // anything.
        if (this.orderByHot == orderByHot) {
            return
        }
        loading.set(true)
        if (isInvalidBean(firstPageData.value) || !NetworkUtils.isNetworkAvailable()) {
            postRefresh(null)
            return
        }
        val bean = firstPageData.value!!
        val documentId = bean.data.qatopic.documentId
        val orderType = if (orderByHot) "hot" else "new"
        val failback = AppConfig.qaDetailPageUrl?.let { url ->
            viewModelScope.launch {
                // A refresh always asks for page 1, for example documentId with "new" and 1.
                val requestUrl = String.format(url, documentId, orderType, 1)
                val respBean = repository.fetchQAnswerDetail(requestUrl)
                // On an empty reply the sort, page and totals stay as they were, so the same
                // refresh can be tried again.
                if (isEmptyList(respBean)) {
                    postRefresh(null)
                } else {
                    totalPages = NumberUtils.parseIntOrDefault(respBean!!.data.list.totalPage, -1)
                    currentPage = 1
                    this@QAnswerDetailViewModel.orderByHot = orderByHot
                    applyTotalCount(respBean)
                    postRefresh(respBean)
                }
            }
        }
        if (failback == null) {
            postRefresh(null)
        }
    }

    /**
     * 刷新完成后需要调用
     */
    private fun postRefresh(bean: QAnswerDetailBean?) {
        refreshData.value = bean
        loading.set(false)
    }

    /**
     * 加载更多，请求下一页
     */
    fun loadMore() {
        if (!loadEnabled) {
            return
        }
        this.loading.set(true)
        if (isInvalidBean(firstPageData.value) || !NetworkUtils.isNetworkAvailable()) {
            postLoadMore(null)
            return
        }
        // With totalPages 3 and currentPage 3, null is posted and no request is sent.
        if (totalPages != -1 && currentPage >= totalPages) {
            postLoadMore(null)
            return
        }
        val bean = firstPageData.value!!
        val documentId = bean.data.qatopic.documentId
        val orderType = if (orderByHot) "hot" else "new"
        val failback = AppConfig.qaDetailPageUrl?.let { url ->
            viewModelScope.launch {
                // currentPage moves forward only after a non-empty reply, so a failed request asks
                // for the same page next time.
                val page = currentPage + 1
                val requestUrl = String.format(url, documentId, orderType, currentPage + 1)
                val respBean = repository.fetchQAnswerDetail(requestUrl)
                if (isEmptyList(respBean)) {
                    postLoadMore(null)
                } else {
                    currentPage = page
                    totalPages = NumberUtils.parseIntOrDefault(respBean!!.data.list.totalPage, -1)
                    applyTotalCount(respBean)
                    postLoadMore(respBean)
                }
            }
        }
        if (failback == null) {
            postLoadMore(null)
        }
    }

    /**
     * 加载完成后需要调用
     */
    private fun postLoadMore(bean: QAnswerDetailBean?) {
        loadMoreData.value = bean
        loading.set(false)
    }

    /**
     * 关闭后 loadMore 不再请求
     */
    fun setLoadEnabled(enabled: Boolean) {
        loadEnabled = enabled
    }

    /**
     * 是否刷新/加载更多进行中
     */
    val isLoading: Boolean
        get()  = loading.get()

    /**
     * 返回码是否为 102
     */
    fun isCode102(bean: QAnswerDetailBean) = "102" == bean.code

    /**
     * 提问
     */
    fun ask(questionStr: String) {
        if (isInvalidBean(firstPageData.value)) {
            askData.value = null
            return
        }
        val bean = firstPageData.value!!
        val topicId = bean.data.qatopic.documentId
        val cateId = bean.data.qatopic.cateId
        // The ask URL is filled with the topic's documentId and cateId, and the question is sent
        // as a parameter.
        val failback = AppConfig.askUrl?.let { url ->
            viewModelScope.launch {
                val requestUrl = String.format(url, topicId, cateId)
                val params = HashMap<String, String>()
                params["question"] = questionStr
                // Whatever the repository returns, null included, is posted.
                askData.value = repository.fetchCodeData(requestUrl, params)
            }
        }
        if (failback == null) {
            askData.value = null
        }
    }

    /**
     * 是否按热度排序
     */
    fun isOrderByHot() = orderByHot

    /**
     * 数据为空、返回码为空或缺少话题信息时无效，102 返回码视为有效
     */
    fun isInvalidBean(bean: QAnswerDetailBean?) = when {
        // The order matters: a 102 code is accepted before the code, data and qatopic checks run,
        // so a 102 bean is treated as valid even without data.
        bean == null -> true
        isCode102(bean) -> false
        EmptyUtils.isEmpty(bean.code) -> true
        bean.data == null -> true
        bean.data.qatopic == null -> true
        else -> false
    }

    /**
     * A null bean makes isInvalidBean return true, so the !! on the next branch is reached only
     * with a non-null bean.
     */
    fun isInvalidRelatedNews(bean: QAnswerDetailBean?) = when {
        isInvalidBean(bean) -> true
        bean!!.data.relatedNews == null -> true
        EmptyUtils.isEmpty(bean.data.relatedNews.title) -> true
        else -> false
    }

    /**
     * Returns 0 for an empty list, otherwise the parsed count, or -1 if the count is not a number.
     */
    fun getListCount(bean: QAnswerDetailBean) = when {
        isEmptyList(bean) -> 0
        else -> NumberUtils.parseIntOrDefault(bean.data.list.count, -1)
    }

    /**
     * A null list gives an empty mutable list, and each item is wrapped in its own ItemData.
     */
    fun toItemDataList(list: List<QAnswerDetailBean.DataBean.ListBean.QAnswerDetailItemBean>?)
            : MutableList<ItemData<*>> {
        val result = mutableListOf<ItemData<*>>()
        list?.forEach { result += ItemData(it) }
        return result
    }

    /**
     * Unlike isInvalidBean, there is no exception for a 102 code here.
     */
    fun isEmptyList(bean: QAnswerDetailBean?) = when {
        bean == null -> true
        EmptyUtils.isEmpty(bean.code) -> true
        bean.data == null -> true
        EmptyUtils.isEmpty(bean.data.list) -> true
        else -> false
    }

    /**
     * Trusts the page count when it is known; otherwise an empty list counts as the end.
     */
    fun isLastPage(bean: QAnswerDetailBean?) = when {
        totalPages != -1 && currentPage >= totalPages -> true
        // 若未正确返回 totalPage，退化为通过列表是否为空来判断
        totalPages == -1 && isEmptyList(bean) -> true
        else -> false
    }

    private fun applyTotalCount(bean: QAnswerDetailBean?) {
        if (bean == null) {
            return
        }
        val count = getListCount(bean)
        // A count of 0 or -1 keeps the last total instead of clearing it.
        if (count > 0) {
            totalCount.value = count
        }
    }
}

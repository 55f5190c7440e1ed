/*
 * Audio-search fragment that shows the search history and hot-word layout and hands word clicks to
 * the hosting AudioSearchActivity. onCreate reads the referring page from the arguments, then
 * sends a page statistic under the audiosrh page id. onViewCreated adds a SearchHistoryLayout to
 * the inflated root and registers the fragment as its listener. onResume refreshes the layout, and
 * onDestroyView detaches and drops it, so the next view builds a new one. NBS calls wrap the
 * lifecycle methods for tracing.
 */
package com.tortemex.news2.search

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.search.bean.SearchHotBean
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.SearchHistoryLayout
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragment
import unnamed.HotWordListener

/**
 * 搜索页面的搜索记录与热词的页面
 */
@NBSInstrumented
class AudioSearchPageFragment : BaseFragment(), HotWordListener {

    private var searchRootLayout: LinearLayout? = null
    /**
     * Non-null only between setupSearchHistory and onDestroyView; it is the flag that stops a
     * second layout being added to the same root.
     */
    private var searchHistoryLayout: SearchHistoryLayout? = null

    /**
     * Stays null when no arguments or no statistic bean were passed; it is then sent as a null
     * ref.
     */
    private var pageRef: String? = null
    private var cachedViews: HashMap<*, *>? = null
    //页面统计
    private val pageId: String = StatisticUtil.SpecialPageId.audiosrh.toString()

    //搜索热词
    private val hotWords: ArrayList<SearchHotBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // Must run before sendPageStatistic so that pageRef is already filled when the statistic
        // bean is built.
        readArguments(arguments)
        IfengNewsApp.getInstance().recordUtil.markChannelShown(pageId)

        sendPageStatistic()
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name);
    }

    private fun readArguments(bundle: Bundle?) {
        if (bundle != null) {
            // A missing key returns null and the nullable cast lets it through; a value of another
            // type would throw ClassCastException.
            val pageStatisticBean = bundle.getSerializable("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean?
            if (pageStatisticBean != null) {
                pageRef = pageStatisticBean.ref
            }

        }
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.tortemex.news2.search.AudioSearchPageFragment")
        super.onResume()
        // Re-reads the history on every return to the page; the safe call covers a resume without
        // a live view.
        searchHistoryLayout?.refreshHistory(false)
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.tortemex.news2.search.AudioSearchPageFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.tortemex.news2.search.AudioSearchPageFragment", container);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        val view: View = inflater.inflate(R.layout.fragment_search_page, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.tortemex.news2.search.AudioSearchPageFragment");
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    /**
     * 页面流量统计
     */
    private fun sendPageStatistic() {
        val pageStatisticBean = PageStatisticBean()
        pageStatisticBean.id = pageId
        pageStatisticBean.ref = pageRef
        pageStatisticBean.type = StatisticUtil.StatisticPageType.other.toString()
        PageStatistic.newPageStatistic()
                .addPageStatisticBean(pageStatisticBean)
                .start()
    }

    /**
     * 初始化视图
     */
    private fun initViews(view: View) {
        searchRootLayout = view.findViewById(R.id.search_linear_root);
        setupSearchHistory();
    }

    private fun setupSearchHistory() {
        // The layout is created and wired once per view. Later calls only refresh it.
        if (searchHistoryLayout == null) {
            // context is null only when the fragment is detached; the code throws then instead of
            // building an unattached view.
            searchHistoryLayout = SearchHistoryLayout(context ?: throw NullPointerException());
            // The !! relies on initViews having just set the root from R.id.search_linear_root.
            searchRootLayout!!.addView(searchHistoryLayout)
            // The fragment receives both plain-word and hot-word clicks through HotWordListener.
            searchHistoryLayout!!.setOnSearchWordItemClickListener(this)
            searchHistoryLayout!!.setStatisticIds(pageId, "audio")
        }
        // Runs on every call, including right after creation.
        searchHistoryLayout!!.refreshHistory(false)
    }



    override fun onDestroy() {
        // Repeats the detach from onDestroyView; the safe call makes it a no-op once the layout
        // was nulled there.
        searchHistoryLayout?.setOnSearchWordItemClickListener(null)
        super.onDestroy()
    }

    override fun onWordClick(searchKey: String, tag: String) {
        val act = activity
        // Empty keys and a detached or finishing activity are ignored; the cast assumes the host
        // is AudioSearchActivity.
        if (!TextUtils.isEmpty(searchKey) && act != null && !act.isFinishing) {
            (activity as AudioSearchActivity?)?.searchWithTag(searchKey, tag)
        }
    }

    override fun onHotWordClick(bean: SearchHotBean, tag: String, position: Int) {
        val act = activity
        // Same guard as onWordClick, but it checks the bean's title instead of a key.
        if (!TextUtils.isEmpty(bean.title) && act != null && !act.isFinishing) {
            (activity as AudioSearchActivity?)?.openSearchHot(bean, tag, position)
        }
    }

    fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        searchHistoryLayout?.setOnSearchWordItemClickListener(null)
        // Nulling the layout makes the next onViewCreated create and add a fresh one to the new
        // root.
        searchHistoryLayout = null
        clearCachedViews()
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible);
        super.onPause()

    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.tortemex.news2.search.AudioSearchPageFragment");
        super.onStart()

        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.tortemex.news2.search.AudioSearchPageFragment");
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}

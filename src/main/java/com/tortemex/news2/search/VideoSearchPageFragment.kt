/*
 * Shows a video search landing page that hosts a search history view and passes taps on history or
 * hot words to the hosting VideoSearchActivity. During onCreate it reads the referring page from
 * its arguments, marks the page as shown and reports a page statistic carrying that referrer, so
 * argument parsing must come first. The view is built through onCreateView, onViewCreated,
 * initViews and setupSearchHistory, which creates one SearchHistoryLayout per view and registers
 * this fragment as its click listener. onResume refreshes the history, and onDestroyView drops the
 * layout reference so the next view gets a new one.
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

@NBSInstrumented
class VideoSearchPageFragment : BaseFragment(), HotWordListener {
    private var searchRootLayout: LinearLayout? = null
    private var searchHistoryLayout: SearchHistoryLayout? = null
    /**
     * Referrer copied from the arguments' PageStatisticBean; it stays null when no such bean is
     * passed and is then reported as a null ref.
     */
    private var pageRef: String? = null
    /**
     * clearCache empties this map only if it has been set; while it is null the call does nothing.
     */
    private var viewCache: HashMap<Any?, Any?>? = null
    /**
     * One id serves as the statistic id, the shown-channel mark and the first id handed to the
     * history layout.
     */
    private val pageId: String = StatisticUtil.SpecialPageId.vsearch.toString()
    private var hotWords: ArrayList<SearchHotBean> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // Must run before reportPageStatistic so the statistic carries the referrer.
        parseArguments(arguments)
        IfengNewsApp.getInstance().recordUtil.markChannelShown(pageId)
        reportPageStatistic()
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    private fun parseArguments(bundle: Bundle?) {
        // A null bundle, or a stored value of another type, leaves pageRef null because the safe
        // cast yields null instead of throwing.
        bundle?.apply {
            (getSerializable("action.com.ifeng.new2.page.statistic.bean") as? PageStatisticBean)?.apply {
                pageRef = ref
            }
        }
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.tortemex.news2.search.VideoSearchPageFragment")
        super.onResume()
        // The layout is null before the view exists, so a resume without a view skips this;
        // otherwise it re-reads history that may have changed while another screen was in front.
        searchHistoryLayout?.refreshHistory(false)
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.tortemex.news2.search.VideoSearchPageFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.tortemex.news2.search.VideoSearchPageFragment", container)
        var result = inflater.inflate(R.layout.fragment_search_page, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.tortemex.news2.search.VideoSearchPageFragment")
        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun reportPageStatistic() {
        val bean = PageStatisticBean()
        bean.id = pageId
        bean.ref = pageRef
        bean.type = StatisticUtil.StatisticPageType.other.toString()
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start()
    }

    private fun initViews(view: View) {
        searchRootLayout = view.findViewById(R.id.search_linear_root)
        setupSearchHistory()
    }

    private fun setupSearchHistory() {
        // The history layout is built, attached and wired once per view; later calls only refresh it.
        if (searchHistoryLayout == null) {
            // context!! throws if the fragment is detached; this runs from onViewCreated, when it
            // is attached.
            searchHistoryLayout = SearchHistoryLayout(context!!)
            // searchRootLayout!! assumes the inflated layout contains search_linear_root.
            searchRootLayout!!.addView(searchHistoryLayout)
            searchHistoryLayout!!.setOnSearchWordItemClickListener(this)
            searchHistoryLayout!!.setStatisticIds(pageId, "video")
        }
        // Runs on every call, including right after creation, so a new layout shows the current
        // history.
        searchHistoryLayout!!.refreshHistory(false)
    }

    override fun onDestroy() {
        searchHistoryLayout?.setOnSearchWordItemClickListener(null)
        super.onDestroy()
    }

    override fun onWordClick(searchKey: String, tag: String) {
        // Empty keys are ignored, as are taps when the activity is missing or finishing, so no
        // search starts on a closing screen.
        if (TextUtils.isEmpty(searchKey) || activity == null || activity!!.isFinishing)
            return
        // The cast assumes the host is VideoSearchActivity; any other host throws
        // ClassCastException.
        val activity = activity as VideoSearchActivity?
        activity!!.searchWithTag(searchKey, tag)
    }

    override fun onHotWordClick(bean: SearchHotBean, tag: String, position: Int) {
        // Same guards as onWordClick, but emptiness is checked on the hot word's title.
        if (TextUtils.isEmpty(bean.title) || activity == null || activity!!.isFinishing)
            return
        val activity = activity as VideoSearchActivity?
        activity!!.searchFromHotBean(bean, tag, position)
    }

    fun clearCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so setupSearchHistory builds and attaches a fresh layout to the next inflated
        // view instead of reusing one tied to the old hierarchy.
        searchHistoryLayout = null
        clearCache()
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible())
        super.onPause()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.tortemex.news2.search.VideoSearchPageFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.tortemex.news2.search.VideoSearchPageFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}

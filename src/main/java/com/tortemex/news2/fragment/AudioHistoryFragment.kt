/*
 * Lists the user's locally stored audio play history. refreshData reads every record from
 * AudioHistoryManager and turns each into a ChannelItemBean for a ChannelRecyclerAdapter. It also
 * switches between an empty-state image and the list. The list is built on view creation and
 * rebuilt on every resume, so newly played audio shows up on return. Lifecycle overrides wrap the
 * base calls in NBS instrumentation hooks. Two report methods send page statistics under the
 * audiomy id.
 */
package com.tortemex.news2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.R
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelStyle
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean
import com.tortemex.news2.util.StatisticUtil
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragment
import com.jaltavia.view.recyclerview.UniversalRecyclerView

import unnamed.AudioHistoryManager
import unnamed.EmptyUtils

@NBSInstrumented
class AudioHistoryFragment:BaseFragment() {
    /**
     * A snapshot of the history as of the last refreshData call.
     */
    private var playInfos: List<AudioPlayInfoBean>? = null
    private var adapter: ChannelRecyclerAdapter? = null
    /**
     * Copied into StatisticUtil.pendingSid on each resume.
     */
    private var pageId:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after it, so the measured span covers the
        // base class's creation work.
        NBSTraceEngine.startTracingInFragment(AudioHistoryFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(AudioHistoryFragment::class.java.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(AudioHistoryFragment::class.java.name, "com.tortemex.news2.fragment.AudioHistoryFragment", container)
        val view:View= inflater.inflate(R.layout.fragment_audio_history_layout,container,false)
        NBSFragmentSession.fragmentOnCreateViewEnd(AudioHistoryFragment::class.java.name, "com.tortemex.news2.fragment.AudioHistoryFragment")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        refreshData()
    }
    /**
     * The recycler is looked up by id for each call, and this setup must run before refreshData,
     * which pushes items through the adapter created here.
     */
    private fun setupRecyclerView() {
        requireView().findViewById<UniversalRecyclerView>(R.id.auido_history_recyclerview).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = ChannelRecyclerAdapter(activity,lifecycle)
                requireView().findViewById<UniversalRecyclerView>(R.id.auido_history_recyclerview).adapter = adapter


        // Inflated without a parent and handed to the recycler as its own empty view, separate
        // from the emptyView image that refreshData toggles.
        val emptyView: View = View.inflate(context, R.layout.load_item_fail_nodata, null)
        requireView().findViewById<UniversalRecyclerView>(R.id.auido_history_recyclerview).setEmptyView(emptyView)
    }
    private fun refreshData() {
        playInfos = AudioHistoryManager.instance.allHistory
        // An empty history shows the emptyView image and hides the list; otherwise the list shows
        // and the image hides.
        if (EmptyUtils.isEmpty(playInfos)) {
            requireView().findViewById<ImageView>(R.id.emptyView).visibility = View.VISIBLE
            requireView().findViewById<UniversalRecyclerView>(R.id.auido_history_recyclerview).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.emptyView).visibility = View.GONE
            requireView().findViewById<UniversalRecyclerView>(R.id.auido_history_recyclerview).visibility = View.VISIBLE
            // Each play record becomes one item, in the order allHistory returns them: docTitle to
            // title, audioImg to thumbnail, audioTitle to intro, plus link, play time and track
            // count.
            val items:ArrayList<ChannelItemBean> = ArrayList()
            for (playInfo in playInfos!!) {
                val item = ChannelItemBean()
                val style:ChannelStyle = ChannelStyle()
                // Every item gets the same style view value, so all rows share one presentation in
                // the adapter.
                style.view="audiorecom"
                item.style=style
                item.title = playInfo.docTitle
                item.thumbnail = playInfo.audioImg
                item.intro = playInfo.audioTitle
                item.link = playInfo.link
                item.playTimeStr = playInfo.playTimeStrs
                item.trackCountStr = playInfo.totalCounts
                items.add(item)
            }
            // The null-safe call only skips when setupRecyclerView has not run; onViewCreated runs
            // it first.
            adapter?.setItems(items)
        }
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(AudioHistoryFragment::class.java.name, "com.tortemex.news2.fragment.AudioHistoryFragment")
        // The pending sid and status are stored before super.onResume, so they are already set
        // during the base resume.
        StatisticUtil.pendingSid=pageId
        StatisticUtil.pendingStatus=StatisticUtil.StatisticPageType.ph.toString()
        super.onResume()
        // Clears the current child views, then rebuilds from the latest history, so audio played
        // while this page was hidden appears.
        requireView().findViewById<UniversalRecyclerView>(R.id.auido_history_recyclerview).removeAllViews()
        refreshData()
        NBSFragmentSession.fragmentSessionResumeEnd(AudioHistoryFragment::class.java.name, "com.tortemex.news2.fragment.AudioHistoryFragment")
    }
    /**
     * Builds a page statistic with id audiomy and type other. All arguments are nullable and
     * copied into the bean unchanged. The detailed variant adds tag, src, rnum and showtype to the
     * ref that reportPageStatistic sends.
     */
    fun reportPageStatisticDetail(ref: String?,tag:String?,srcStr:String?,rnumStr:String?,showtypeStr:String?) {
        val pageStatisticBean = PageStatisticBean()
        pageStatisticBean.id = StatisticUtil.StatisticPageType.audiomy.toString()
        pageStatisticBean.type = StatisticUtil.StatisticPageType.other.toString()
        pageStatisticBean.ref = ref
        pageStatisticBean.tag = tag
        pageStatisticBean.src=srcStr
        pageStatisticBean.rnum=rnumStr
        pageStatisticBean.showtype=showtypeStr
        PageStatistic.newPageStatistic()
                .addPageStatisticBean(pageStatisticBean)
                .start()
    }
    fun reportPageStatistic(ref: String?) {
        val pageStatisticBean = PageStatisticBean()
        pageStatisticBean.id = StatisticUtil.StatisticPageType.audiomy.toString()
        pageStatisticBean.type = StatisticUtil.StatisticPageType.other.toString()
        pageStatisticBean.ref = ref
        PageStatistic.newPageStatistic()
                .addPageStatisticBean(pageStatisticBean).start()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }



    override fun onPause() {
        // Pause reports whether the fragment is currently visible together with its class name.
        NBSFragmentSession.getInstance().fragmentSessionPause(AudioHistoryFragment::class.java.name, isVisible())
        super.onPause()
    }
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(AudioHistoryFragment::class.java.name, "com.tortemex.news2.fragment.AudioHistoryFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(AudioHistoryFragment::class.java.name, "com.tortemex.news2.fragment.AudioHistoryFragment")
    }

    /**
     * The visibility hint goes to the instrumentation before the base class gets it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, AudioHistoryFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

}

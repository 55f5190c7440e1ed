/*
 * Shows one audio album as a paged list: the arguments supply the album URL, an optional tid and a
 * source tag, each page is fetched through a bean load task, and loadComplete merges the result
 * into a ChannelRecyclerAdapter. Paging state is kept in currentPage, totalPage and nextPage.
 * Scrolling near the end requests the next page and pull-to-refresh prepends the page before the
 * top item, while the series picker child fragment clears the list and loads a chosen page.
 * Playback progress comes from the album's play history and from local playing-bean broadcasts,
 * and after each update the list scrolls to the item that is playing.
 */
package com.tortemex.news2.listen_audio.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.listen_audio.AudioService
import com.tortemex.news2.listen_audio.data.AudioAlbumBean
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean
import com.tortemex.news2.receiver.AudioPlayingReceiver
import com.tortemex.news2.widget.LoadableViewWrapper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.loader.ListLoadableFragment
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView
import com.jaltavia.view.recyclerview.UniversalRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLogger
import unnamed.AudioHistoryManager
import unnamed.BeanLoadTask
import unnamed.EmptyUtils
import unnamed.IntParser
import unnamed.LifecycleCoroutineScope
import unnamed.LoadableView
import unnamed.ResponseParsers
import unnamed.UrlBuilder
import unnamed.ViewUtils

/**
 * List fragment for one album's tracks; it also listens for its own row clicks, pull-to-refresh
 * and load-more callbacks, and retry events from the loadable wrapper.
 */
@Suppress("DEPRECATION")
@NBSInstrumented
class AudioAlbumListFragment : ListLoadableFragment<AudioAlbumBean>(), View.OnClickListener, PullRefreshRecyclerView.ListViewListener {

    companion object Factory {
        private const val TAG = "AudioAlbumListFragment"

        /**
         * Puts the arguments under the keys that onCreate reads back; url is required, while bean,
         * tid and from may be null.
         */
        fun newInstance(bean: AudioAlbumBean?, url: String, tid: String?, from: String?): AudioAlbumListFragment {
            val fragment = AudioAlbumListFragment()
            val bundle = Bundle()
            bundle.putSerializable("audio_album_bean", bean)
            bundle.putString("audio_album_url", url)
            bundle.putString("audio_album_tid", tid)
            bundle.putString("from", from)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var albumBean: AudioAlbumBean? = null
    private var albumUrl: String? = null
    private var albumTid: String? = null

    private var fromSource: String? = null

    private var adapter: ChannelRecyclerAdapter? = null

    /**
     * Page to request next; -1 means no page is known yet, so requestAlbumPage adds no page
     * parameter. It becomes current_page + 1 after each non-empty page loads.
     */
    private var nextPage = -1

    private var childFragment: AudioAlbumChildFragment? = null
    /**
     * currentPage and totalPage are copied from the last loaded page; when they are equal,
     * load-more is set to state 2.
     */
    private var currentPage = 1
    private var totalPage = 0

    /**
     * True from onRefresh until the matching loadComplete or loadFail, and makes loadComplete
     * prepend items instead of appending them.
     */
    private var refreshing = false
    private var playInfoList: List<AudioPlayInfoBean>? = null
    private var playingPosition = -1
    /**
     * Set when the user starts a drag so that scrollToPlayingItem does not move the list under
     * them; only updatePlayingState clears it.
     */
    private var userDragging = false
    private var broadcastManager: LocalBroadcastManager? = null

    private var playingReceiver: AudioPlayingReceiver = AudioPlayingReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment( javaClass.name)
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Every argument is read back under the same key that newInstance wrote.
            albumBean = it.getSerializable("audio_album_bean") as AudioAlbumBean?
            albumUrl = it.getString("audio_album_url") as String
            albumTid = it.getString("audio_album_tid")
            fromSource = it.getString("from")
        }
        NBSFragmentSession.fragmentOnCreateEnd( javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin( javaClass.name, "com.tortemex.news2.listen_audio.ui.AudioAlbumListFragment", container )
        val view = inflater.inflate(R.layout.audio_album_list_layout, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd( javaClass.name, "com.tortemex.news2.listen_audio.ui.AudioAlbumListFragment" )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LoadableViewWrapper?>(R.id.load_album_list_wrapper)?.setOnRetryListener(this)
        requireView().findViewById<TextView>(R.id.album_series_txt).text = "共" + albumBean?.list?.total_count + "集"
        requireView().findViewById<LinearLayout>(R.id.album_series_layout).setOnClickListener(this)

        // The series picker is hidden when the fragment is opened from the play activity.
        if("FROM_AUDIO_PLAY_ACTIVITY" == fromSource){
            requireView().findViewById<LinearLayout?>(R.id.album_series_layout)?.visibility = View.GONE
        }

        // Pull-to-refresh starts enabled only when a tid was passed; onItemClick turns it on again
        // when a page above 1 is picked.
        val pullRefresh = !TextUtils.isEmpty(albumTid)
        requireView().findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview).setPullRefreshEnable(pullRefresh)
        requireView().findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview).setItemViewCacheSize(58)
        requireView().findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview).setListViewListener(this)
        requireView().findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any drag marks the user as in control until the next playing-state update.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userDragging = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = recyclerView.layoutManager
                val visibleItemCount = manager?.childCount
                val totalItemCount = if (recyclerView is UniversalRecyclerView) {
                    recyclerView.itemCount
                } else {
                    manager!!.itemCount
                }
                // Despite its name, this holds the last visible position, which the check below
                // compares with the total count.
                val firstVisibleItem = (manager as LinearLayoutManager).findLastVisibleItemPosition()
                if (visibleItemCount != null ) {
                    if(visibleItemCount > 0){
                        // Loads the next page once the list is scrolled near its end
                        if(requireView().findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview).state == 3) {
                            // With 20 items, a request starts once the last visible position
                            // reaches 18 or more.
                            if (firstVisibleItem >= totalItemCount - 2) {
                                // Moving off state 3 keeps later scroll events from sending the
                                // same request again before this one completes.
                                requireView().findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview).setLoadMoreState(0)
                                setPlayingPosition(-1)
                                // Clearing the tid makes requestAlbumPage send the page number
                                // instead of the tid.
                                albumTid = ""
                                AppLogger.info(TAG, String.format("scroll request more page=%s", nextPage))
                                if(adapter?.getItems() != null ){
                                    // The next page is worked out from the last adapter item, so
                                    // after refreshes have prepended pages it still follows the
                                    // bottom of the list; for example, a last item from page 4
                                    // gives a request for page 5.
                                    val topIndex = adapter?.itemCount?.minus(1)
                                    if (topIndex != null && topIndex >= 0){
                                        if(topIndex < adapter!!.getItems().size){
                                            nextPage = (adapter!!.getItems()[topIndex].currentPage)+1
                                        }
                                    }
                                }
                                requestAlbumPage(nextPage)
                            }
                        }
                    }
                }
            }
        })
        requireView().findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview).layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview).itemAnimator = null
        // The adapter starts empty and is filled only through loadComplete.
        adapter = ChannelRecyclerAdapter(requireActivity(), Channel(albumBean?.list?.info?.staticId), lifecycle)
        adapter?.setItems(ArrayList<ChannelItemBean>())
        requireView().findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview).adapter = adapter

        AppLogger.info(TAG, String.format("viewCreated request page=%s", nextPage))
        // On the first call nextPage is -1, so the URL carries the tid if one was given, and
        // otherwise no page parameter.
        requestAlbumPage(nextPage)

        val filter = IntentFilter()
        filter.addAction("android.intent.action.UPDATE_PLAYING_BEAN")
        filter.addAction("android.intent.action.UPDATE_PLAYING_SPEED_ACTION")

        // Only playing-bean updates change the list; speed changes are ignored.
        playingReceiver.setListener(object : AudioPlayingReceiver.PlayingListener {
            override fun onPlayingBeanUpdated(bean: AudioPlayInfoBean?) {
                updatePlayingState(bean)
            }

            override fun onSpeedChanged() {

            }
        })
        broadcastManager = LocalBroadcastManager.getInstance(requireActivity())
        // The receiver is registered here and unregistered in onDestroy.
        broadcastManager?.registerReceiver(playingReceiver, filter)
    }

    /**
     * Marks the item whose tid matches the bean's audio id as playing, sets its progress and
     * clears the flag on every other item. For example, 90000 ms played with a duration of "180"
     * gives 90 / 180 * 100 = 50; a duration that cannot be parsed counts as 1. Afterwards it
     * clears userDragging and scrolls to the playing item after 300 ms.
     */
    private fun updatePlayingState(bean: AudioPlayInfoBean?) {
        adapter?.items?.forEach {
            if (TextUtils.equals(bean?.audioId, it?.link?.tid)) {
                val curPlayPercent = bean?.curPositionInMs?.div(1000f)
                val duration = IntParser.parseInt(bean?.duration, 1)
                it.isCurrentPlayingItem = true
                it.audioProgress = curPlayPercent?.div(duration)?.times(100)?.toInt() ?: 0
            } else {
                it.isCurrentPlayingItem = false
            }
        }
        adapter?.notifyDataSetChanged()
        userDragging = false
        Handler().postDelayed({ scrollToPlayingItem() }, 300)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin( javaClass.name, "com.tortemex.news2.listen_audio.ui.AudioAlbumListFragment" )
        super.onResume()
        // Brings the list in line with whatever the service is playing when the fragment comes
        // back to the foreground.
        if (AudioService.currentBean != null) {
            updatePlayingState(AudioService.currentBean)
        }
        NBSFragmentSession.fragmentSessionResumeEnd( javaClass.name, "com.tortemex.news2.listen_audio.ui.AudioAlbumListFragment" )
    }
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause( javaClass.name, isVisible)
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        broadcastManager?.unregisterReceiver(playingReceiver)
        adapter?.release()
    }

    override fun onRetry(loadableView: View?) {
        super<ListLoadableFragment>.onRetry(loadableView)
        AppLogger.info(TAG, String.format("onRetry request page=%s", nextPage))
        // Retries nextPage, the page that was last requested.
        requestAlbumPage(nextPage)
    }

    /**
     * A non-empty tid takes priority over the page, and a page is appended only when it is above
     * 0. For example, an empty tid with page 3 gives the built URL followed by &page=3. Caching is
     * switched off and refresh is forced on every task.
     */
    private fun requestAlbumPage(page: Int) {
        val url = UrlBuilder.buildUrl(albumUrl)
        val buffer = StringBuilder(url)
        if (!TextUtils.isEmpty(albumTid)) {
            buffer.append("&tid=")
            buffer.append(albumTid)
        } else {
            if (page > 0) {
                buffer.append("&page=")
                buffer.append(page)
            }
        }
        AppLogger.verbose(TAG, String.format("request %s", buffer))
        BeanLoadTask<Any?, Any?, AudioAlbumBean>(
            buffer.toString(),
            this, String::class.java, ResponseParsers.createAudioAlbumParser(),
            259
        ).run {
            setCacheEnabled(false)
            setForceRefresh(true)
            IfengNewsApp.getBeanLoader().load(this)
        }
    }

    /**
     * Does nothing when the task or its result is null.
     */
    override fun loadComplete(task: BeanLoadTask<*, *, AudioAlbumBean>?) {
        if (task != null && task.result != null) {
            view?.findViewById<LoadableViewWrapper>(R.id.load_album_list_wrapper)?.onRecycle()
            AppLogger.verbose(TAG, String.format("loadComplete %s", task.result))
            albumBean = task.result
            val pageBean = albumBean?.list
            val list = pageBean?.list
            val info = pageBean?.info
            // An empty page sets load-more state 2 and leaves the adapter and the paging fields
            // unchanged.
            if (pageBean == null || EmptyUtils.isEmpty(list)) {
                AppLogger.warn(TAG, String.format("loadComplete list=%s", list))
                view?.findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview)?.setLoadMoreState(2)
                return
            }
            currentPage = pageBean.current_page
            totalPage = pageBean.total_page
            view?.findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview)?.setLoadMoreState(3)
            nextPage = pageBean.current_page
            nextPage += 1

            // Duplicates are removed before the stamping below, so only items that are new to the
            // adapter get this page's metadata.
            removeDuplicateItems()
            // Each item carries its page number; the scroll listener reads the last item's page +
            // 1, and onRefresh reads the first item's page - 1.
            albumBean?.data?.forEach {
                it.album_title = info?.title
                it.currentPage = currentPage
                it.totalPage = totalPage
                it.totalCount = pageBean.total_count
                it.trackCountStr = info?.trackCountStr
                it.playTimeStrs = info?.playTimeStr
                it.intro = info?.intro
            }

            // Runs on a coroutine, so progress may be filled into these same item objects after
            // they have been added to the adapter; it then notifies the adapter itself.
            refreshPlayingStates()

            // A refreshed page goes in at index 0 because it precedes everything already shown.
            if (refreshing) {
                requireView().findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview).stopRefresh()
                refreshing = false
                adapter?.addItems(0, albumBean?.data.orEmpty())
            }
            else adapter?.appendItems(albumBean?.data)
            // The delay lets the new rows lay out before the list scrolls to the playing item.
            Handler().postDelayed({ scrollToPlayingItem() }, 300)
            // Reaching the last page sets load-more state 2, which stops the scroll listener from
            // requesting more.
            if (currentPage == totalPage) {
                view?.findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview)?.setLoadMoreState(2)
            }
        }
    }

    // Drops items of the loaded page that the adapter already shows
    fun removeDuplicateItems() {
        // Compares items by link tid. The loop runs backwards so that removeAt does not shift
        // indices it has not checked yet, and nothing is removed while the adapter is empty. The
        // pruned list is then stored back as the page's list.
        val newList = albumBean?.data!!
        if (newList.size == 0) {
            return
        }
        if (adapter != null && adapter!!.itemCount == 0) {
            return
        }
        for (i in newList.indices.reversed()) {
            for (item in adapter?.items!!) {
                if (newList[i].link.tid == item.link.tid) {
                    newList.removeAt(i)
                    break
                }
            }
        }
        albumBean?.list?.list = newList
    }

    /**
     * Finds the first adapter item whose tid matches the service's current audio id and scrolls to
     * that index plus one. It does nothing while the user is dragging or when no item matches.
     */
    fun scrollToPlayingItem() {
        if (userDragging) return
        adapter?.let {
            val list = it.items
            val size = list.size
            for (i in 0 until size) {
                if (AudioService.currentBean != null) {
                    if (TextUtils.equals(list[i].link.tid, AudioService.currentBean.audioId)) {
                        scrollListToPosition(i + 1, 0)
                        break
                    }
                }
            }
        }
    }

    /**
     * Positions outside 0..itemCount-1 fall back to 0; for example, with 10 items a target of 12
     * scrolls to the top. Nothing happens once the view or the fragment is gone.
     */
    private fun scrollListToPosition(topIndex: Int, offset: Int) {
        var topIndex = topIndex
        val view = this.view?.findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview)
        if (view != null && !ViewUtils.isFragmentGone(this)) {
            if (topIndex > view.itemCount - 1 || topIndex < 0) {
                topIndex = 0
            }
            if (view.layoutManager is LinearLayoutManager) {
                (view.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(topIndex, offset)
            }
        }
    }

    /**
     * Sets load-more state 1 and ends any pending refresh before handing over to the base class.
     */
    override fun loadFail(task: BeanLoadTask<*, *, AudioAlbumBean>?) {
        view?.findViewById<LoadableViewWrapper>(R.id.load_album_list_wrapper)?.showState()
        view?.findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview)?.setLoadMoreState(1)
        if (refreshing) {
            view?.findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview)?.stopRefresh()
            refreshing = false
        }
        super.loadFail(task)
    }

    override fun postExecut(task: BeanLoadTask<*, *, AudioAlbumBean>?) {
        super.postExecut(task)
    }

    override fun getLoadableView(): LoadableView? {
        return view?.findViewById<LoadableViewWrapper>(R.id.load_album_list_wrapper)
    }

    /**
     * The series row toggles the picker: it hides the picker if one exists and is added, and shows
     * it otherwise.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        if (v != null) {
            when (v.id) {
                com.calrebex.news.R.id.album_series_layout -> childFragment?.run {
                    if (this.isAdded) hideAlbumChild()
                    else showAlbumChild()
                } ?: showAlbumChild()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    fun setPlayingPosition(position: Int) {
        playingPosition = position
    }

    /**
     * Rotates the arrow to 180 degrees over 350 ms. The picker is created at most once per show,
     * with the total count and the zero-based current page. Picking a page empties the list,
     * stores that page in nextPage, clears the tid and loads the page.
     */
    fun showAlbumChild() {
        ObjectAnimator.ofFloat(view?.findViewById<ImageView>(R.id.iv_audio_album_arrow), "rotation", 180f).run {
            this.duration = 350
            this.start()
        }
        if (childFragment == null) {
            childFragment = AudioAlbumChildFragment.newInstance(albumBean?.list?.total_count ?: 0, currentPage - 1)
            childFragment?.setItemClickCallback(object : AudioAlbumChildFragment.ItemClickCallback {
                override fun onItemClick(page: Int, position: Int) {
                    if (page > 1) requireView().findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview).setPullRefreshEnable(true)
                    getLoadableView()?.showLoading()
                    adapter?.removeAllItems()
                    setPlayingPosition(position)
                    nextPage = page
                    albumTid = ""
                    AppLogger.info(TAG, String.format("album select request page=%s", nextPage))
                    requestAlbumPage(page)
                    hideAlbumChild()
                }
            })
        }
        val manager = fragmentManager
        manager?.beginTransaction()?.run {
            // The picker is put in album_container, replacing whatever was there before.
            this.replace(R.id.album_container, childFragment!!)
            this.commit()
        }
    }

    /**
     * Rotates the arrow back and removes the picker. It then drops the reference so that the next
     * showAlbumChild builds a new picker for the current page.
     */
    fun hideAlbumChild() {
        ObjectAnimator.ofFloat(
            view?.findViewById<ImageView>(R.id.iv_audio_album_arrow),
            "rotation",
            0f
        ).run {
            this.duration = 350
            this.start()
        }
        val manager = fragmentManager
        val transaction = manager?.beginTransaction()
        childFragment?.let {
            transaction?.remove(it)
            transaction?.commitAllowingStateLoss()
            childFragment = null
        }
    }

    @SuppressLint("DefaultLocale")
    override fun onRefresh() {
        // On page 1 there is no earlier page, so the refresh just stops.
        if (currentPage == 1) {
            requireView().findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview).stopRefresh()
            return
        }
        // The page before the top item is requested and later prepended; for example, a top item
        // from page 3 gives a request for page 2.
        var prePage = 1
        val topChannel = adapter?.items?.get(0)
        if (topChannel != null) prePage = topChannel.currentPage - 1
        albumTid = ""
        requireView().findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview).scrollToPosition(0)
        requireView().findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview).startRefresh()
        requireView().findViewById<PullRefreshRecyclerView>(R.id.album_recyclerview).setLoadMoreState(0)
        AppLogger.info(TAG, String.format("onRefresh request prePage=%s", prePage))
        refreshing = true
        requestAlbumPage(prePage)
    }

    /**
     * Does nothing until the album list and its info exist. Otherwise it loads the play history
     * for the album off the main thread and sets progress on each matching item. Only the item
     * that matches the service's current bean is marked as playing, and the adapter is refreshed
     * at the end.
     */
    fun refreshPlayingStates() {
        if (albumBean?.list == null) return
        val info = albumBean?.list?.info ?: return
        LifecycleCoroutineScope(lifecycle).launch {
            val list = fetchPlayInfoList()
            if (list == null) {
                return@launch
            }
            playInfoList = list
            list.forEach { bean ->
                albumBean!!.data.forEach { dt ->
                    if (dt != null) {
                        if (TextUtils.equals(bean.audioId, dt.link.tid)) {
                            dt.audioProgress = ((bean.curPositionInMs / 1000f / IntParser.parseInt(bean.duration, 1))*100).toInt()
                            dt.isCurrentPlayingItem = AudioService.currentBean != null && TextUtils.equals(AudioService.currentBean.audioId, dt.link.tid)
                        }
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Reads the history by album aid on the IO dispatcher and hands the result back to the
     * caller's context.
     */
    private suspend fun fetchPlayInfoList(): List<AudioPlayInfoBean>? = withContext(Dispatchers.IO) {
        AudioHistoryManager.instance.getHistoryByAlbum(albumBean!!.list!!.info!!.aid)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted( javaClass.name, "com.tortemex.news2.listen_audio.ui.AudioAlbumListFragment" )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd( javaClass.name, "com.tortemex.news2.listen_audio.ui.AudioAlbumListFragment" )
    }

    /**
     * Reports visibility changes to the tracing session before the base class handles them.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}

/*
 * Shows an audio album's detail screen. It reads album link data from the launch extras, requests
 * one page of the album from a paged URL through the app's bean loader, and on a non-empty result
 * fills the header (cover, title, subscribe icon) and builds a two-tab pager. The pager's
 * fragments read the stored albumBean and url, so tabs are built only after a result arrives. The
 * subscribe button toggles through SubscribeManager using subsId and subscribed, both taken from
 * the last result. The lifecycle overrides wrap their super calls with NBS instrumentation.
 */
package com.tortemex.news2.listen_audio.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.listen_audio.data.AudioAlbumBean
import com.tortemex.news2.util.StatisticUtil
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.loader.ListLoadableActivity

import kotlinx.android.synthetic.main.audio_album_layout.*

import unnamed.AppLogger
import unnamed.BeanLoadTask
import unnamed.DeviceInfoUtils
import unnamed.EmptyUtils
import unnamed.LoadableView
import unnamed.ItemInfo
import unnamed.ResponseParsers
import unnamed.RetryListener
import unnamed.SubscribeManager
import unnamed.ThemeUtil
import unnamed.UrlBuilder

/**
 * 音频专辑详情页
 */
@NBSInstrumented
class AudioAlbumDetailActivity : ListLoadableActivity<AudioAlbumBean>(), View.OnClickListener {
    /**
     * Stays 0 in this class, so the first tab ("目录", the list) is selected in both the tab strip
     * and the pager.
     */
    private var currentTabIndex = 0
    /**
     * Holds the last successful response and stays null until loadComplete gets a non-empty list;
     * both pager fragments are created from it.
     */
    private var albumBean: AudioAlbumBean? = null
    private var aid: String? = null
    private var tid: String? = null
    /**
     * Set from the launch Extension; also handed to the list fragment, where `url!!` throws if it
     * is still null.
     */
    private var url: String? = null//专辑列表接口url
    /**
     * The 1-based page sent as "&page=". After each non-empty response it becomes the server's
     * current_page (when positive) plus one, so it always names the next page; a retry after a
     * success asks for that next page.
     */
    private var page = 1
    private var subsId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the synthetic view properties used there
        // resolve against it.
        setContentView(R.layout.audio_album_layout)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun initIntentData() {
        super.initIntentData()
        // A missing extra leaves aid, tid and url null.
        val extension = getExtra("extra.com.ifeng.news2.link") as Extension?
        aid = extension?.aid
        tid = extension?.tid
        url = extension?.url
        // Read here so that bindStatistics can choose the referrer.
        fromPage = getExtra("extra.com.ifeng.news2.from.page") as String?
    }

    fun initView() {
        load_album_view.also {
            it.setRetryClickListener(true, this)
            it.setOnRetryListener(object : RetryListener {
                override fun onRetry(v: View) {
                    AppLogger.info(TAG, "request onRetry")
                    loadPage()
                }

            })
        }
        (iv_close.layoutParams as RelativeLayout.LayoutParams).also {
            // Pushes the close icon down by the status bar height.
            it.topMargin = DeviceInfoUtils.getStatusBarResHeight(this)
        }.let { iv_close.layoutParams = it }
        iv_close.setOnClickListener(this)
        iv_sub.setOnClickListener(this)
        // The decorative top image is shown only in day mode.
        if (ThemeUtil.isNightMode()) {
            iv_album_top.visibility=View.GONE
        }else{
            iv_album_top.visibility=View.VISIBLE
        }
        AppLogger.verbose(TAG, "request initView")
        loadPage()
        bindStatistics()
        load_album_view.showLoading()
    }
    private var pagerAdapter: AlbumPagerAdapter? = null
    private var menuInfos: MutableList<ItemInfo> = ArrayList()

    /**
     * Copies id and type from pageBean into builtPageBean. An entry from "audiocate" gets that
     * page type as ref and clears showtype, rnum and src. Any other entry copies all four from
     * pageBean. The built bean is then sent as a page statistic.
     */
    private fun bindStatistics() {
        builtPageBean.also {
            it.id = pageBean.id
            it.type = pageBean.type

            if(!TextUtils.isEmpty(fromPage) && TextUtils.equals(fromPage,"audiocate")){
                it.ref=StatisticUtil.StatisticPageType.audiocate.toString()
                it.showtype=null
                it.rnum=null
                it.src=null
            }else{
                it.ref=pageBean.ref
                it.showtype=pageBean.showtype
                it.rnum=pageBean.rnum
                it.src=pageBean.src
            }
        }
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start()
    }

    private var fromPage: String? = null
    private fun loadPage() {
        // The page is appended with "&", so the built URL is expected to already carry a query
        // string. Example: with page 1 the request ends in "&page=1".
        val buffer = StringBuilder(UrlBuilder.build(url)).append("&page=").append(page)
        AppLogger.info(TAG, String.format("request %s", buffer))
        BeanLoadTask<String, Void, AudioAlbumBean>(buffer.toString(), this
                , String::class.java
                , ResponseParsers.createAudioAlbumParser()
                , 259).also {
            it.setCacheable(false)
            it.setAsync(true)
            IfengNewsApp.getBeanLoader().load(it)
        }
    }

    /**
     * Null when the response had no info, and then a tap on the subscribe icon does nothing.
     */
    var subscribed: Boolean? = false
    override fun loadComplete(task: BeanLoadTask<*, *, AudioAlbumBean?>?) {
        AppLogger.verbose(TAG, String.format("loadComplete %s", task?.result))
        // A null task or result changes nothing here.
        task?.result?.let { bean ->
            albumBean = bean
            val data = bean.list
            val list = data?.list
            // Success means a non-null data block with a non-empty list; anything else falls
            // through to showState.
            if (data != null && !EmptyUtils.isEmpty(list)) {
                val info = data.info
                subsId = info?.subsId
                subscribed = info?.isSubs
                // Example: current_page 3 sets page to 3, then page++ makes it 4. A current_page
                // of 0 keeps the old page and just increments it.
                if (data.current_page > 0) {
                    page = data.current_page
                }
                page++
                bindAlbumInfo(info)
                initTabs()
                // initTabs already calls onRecycle, so this second call repeats it.
                load_album_view.onRecycle()
                return
            }
            AppLogger.warn(TAG, String.format("loadComplete list=%s", list))
            load_album_view.showState()
        }
    }

    override fun loadFail(task: BeanLoadTask<*, *, AudioAlbumBean?>?) {
        super.loadFail(task)
    }

    override fun postExecut(task: BeanLoadTask<*, *, AudioAlbumBean>?) {
        super.postExecut(task)
    }

    fun bindAlbumInfo(info: AudioAlbumBean.DataBean.InfoBean?) {
        album_img.setImageUrl(info?.thumbnail)
        album_title.text = info?.title
        // Subscribed in night mode shows audio_subed, subscribed in day mode shows
        // audio_list_subed, and any other case shows audio_sub. onClick uses the same mapping
        // after a toggle.
        iv_sub.setImageResource(if (info != null && info.isSubs) {
            if (ThemeUtil.isNightMode())
                R.drawable.audio_subed
            else
                R.drawable.audio_list_subed
        } else R.drawable.audio_sub)
    }

    fun initTabs() {
        val infoList = ItemInfo.builder().setTitle("目录").build()
        val infoIntro = ItemInfo.builder().setTitle("简介").build()
        // The two tabs are added only once, so a repeated loadComplete does not duplicate them. A
        // new adapter is still created on every call.
        if (menuInfos.size == 0) {
            menuInfos.add(infoList)
            menuInfos.add(infoIntro)
        }
        tabs_album_second.setTabBetweenMarginWidthPx(DeviceInfoUtils.dpToPx(this, 26f))
        tabs_album_second.setTabs(menuInfos)
        tabs_album_second.setCurrentItem(currentTabIndex)

        pagerAdapter = AlbumPagerAdapter(supportFragmentManager)
        viewpager_audio_album.also {
            it.currentItem = currentTabIndex
            // Equal to the tab count (2), which keeps both fragments alive while the user switches
            // tabs.
            it.offscreenPageLimit = menuInfos.size
            it.adapter = pagerAdapter
        }
        tabs_album_second.setupWithViewPager(viewpager_audio_album)
        load_album_view.onRecycle()
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            R.id.iv_close, R.id.image_back -> {
                finish()
            }
            R.id.iv_sub -> {
                // Passes the current state to the toggle. Only onSuccess flips the local flag and
                // the icon; a failure leaves both as they were.
                subscribed?.let {
                    SubscribeManager.toggleAudioSubscribe(this, subsId, it, object : SubscribeManager.SubscribeCallback {
                        override fun onSuccess() {
                            if (subscribed == true) {
                                iv_sub.setImageResource(R.drawable.audio_sub)
                                subscribed = false
                            } else {
                                iv_sub.setImageResource(if (ThemeUtil.isNightMode()) R.drawable.audio_subed else R.drawable.audio_list_subed)
                                subscribed = true
                            }
                        }

                        override fun onFailure() {
                        }
                    })
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override  fun getLoadableView(): LoadableView {
        return load_album_view
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    /**
     * Position 1 gives the intro fragment and every other position gives the list fragment. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed. A null manager
     * throws at `!!`.
     */
    private inner class AlbumPagerAdapter(fragmentManager: FragmentManager?) : FragmentPagerAdapter(fragmentManager!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return if (position == 1) {
                AudioAlbumIntroFragment.newInstance(albumBean)
            } else {
                AudioAlbumListFragment.newInstance(albumBean, url!!, null, "from_album_activity")
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Titles and count both come from menuInfos, so the pager and the tab strip always
            // agree on two pages.
            return menuInfos[position].title
        }

        override fun getCount(): Int {
            return menuInfos.size
        }

        /**
         * Keeps the PagerAdapter default, which reports existing fragments as unchanged, so they
         * are not recreated on notifyDataSetChanged.
         */
        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }
    }

    companion object {
        /**
         * The log tag used by every AppLogger call in this class.
         */
        private val TAG = AudioAlbumDetailActivity::class.java.simpleName
    }


}

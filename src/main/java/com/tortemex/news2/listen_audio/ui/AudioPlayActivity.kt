/*
 * Shows the detail screen for one audio item and drives playback through the binder of
 * AudioService. The item to show, playInfo, comes from intent extras, from the channel item, or
 * from the service's current bean, and the link's aid and tid decide whether the screen can load
 * at all. onCreate binds the service and requests album pages. Each page is merged into playList
 * and handed to the binder, and playback starts once both the binder and playInfo exist. Player
 * callbacks then update the play button, seek bar, time labels, loading spinner and timer text,
 * and the clicks of this class are sent back to the binder.
 */
package com.tortemex.news2.listen_audio.ui

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.listen_audio.AudioService
import com.tortemex.news2.listen_audio.data.AudioAlbumBean
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.video_module.fragment.SpeedDialogFragment
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.tortemex.news2.widget.IfengTop
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragmentActivity

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.min

import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.AppSettings
import unnamed.AudioPlayListener
import unnamed.BeanLoadListener
import unnamed.BeanLoadTask
import unnamed.ChannelItemRenderUtil
import unnamed.ClickThrottle
import unnamed.ConvertUtils
import unnamed.DeviceInfoUtils
import unnamed.EmptyUtils
import unnamed.IntParser
import unnamed.LinkRouter
import unnamed.ResponseParsers
import unnamed.SubscribeManager
import unnamed.UrlBuilder
import unnamed.VideoUtils

/**
 * 作用：音频播放详情页
 */
@NBSInstrumented
class AudioPlayActivity : BaseFragmentActivity(), View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, IfengTop.OnContentClickListener {

    /**
     * Shared flag that other code can read. It is set true in onCreate and onResume and false in
     * onPause, so it tracks whether this screen is in front.
     */
    companion object {
        var isResumed = false
            private set
    }

    /**
     * Binder from AudioService. It is null until onServiceConnected and again after
     * onServiceDisconnected. Every use goes through a safe call, so playback commands and
     * hasPre/hasNext quietly do nothing or return false while unbound.
     */
    private var player: AudioService.AudioBinder? = null

    /**
     * Album id and audio id taken from the link extension. They go into the album request URL, tid
     * is matched against audioId to pick the current item, and isDataInvalid is true only when
     * both are empty.
     */
    private var aid: String? = null
    private var tid: String? = null
    private var channel: Channel? = null
    private var channelItem: ChannelItemBean? = null
    /**
     * Item currently shown. It is resolved in findPlayInfo and later replaced by service callbacks
     * and by loadComplete when the loaded list differs.
     */
    private var playInfo: AudioPlayInfoBean? = null
    /**
     * Last album response. showPlayList reads it for the total episode count and passes it to the
     * album list fragment.
     */
    private var albumInfo: AudioAlbumBean? = null

    /**
     * Kept after the dialog is shown so onTimerTick can reset the dialog's selection to zero when
     * the countdown ends while it is visible.
     */
    var timeCloseFragment: TimeCloseDialogFragment? = null
        private set

    /**
     * Pixel widths for the current and total time labels. updateProgress picks hourWidth when the
     * total is at least 3600 seconds so that longer texts fit.
     */
    private var hourWidth: Int = 0
    private var minuteWidth: Int = 0

    /**
     * Filled from the loaded album info. While subscribed is null, for example before the first
     * page loads, onRightClick does nothing.
     */
    var subsId: String? = null
    var subscribed: Boolean? = false

    /**
     * Reads the link extension, channel and channel item from the intent, then resolves playInfo
     * from them. aid, tid and playInfo must be set here before onCreate checks isDataInvalid and
     * before any request URL is built.
     */
    override fun initPageStatistic() {
        super.initPageStatistic()
        val extension = getExtraOrDefault(
            "extra.com.ifeng.news2.link",
            null as Extension?
        )
        aid = extension?.aid
        tid = extension?.tid
        channel = getExtra("extra.com.ifeng.news2.channel") as Channel?
        channelItem = getExtraOrDefault("audio_bean", null as ChannelItemBean?)
        playInfo = findPlayInfo()
        AppLogger.verbose(tag, String.format("obtainExtras %s", playInfo))
    }

    /**
     * Tries three sources in order. First the explicit bean extra, then a conversion of the
     * channel item with the channel id as staticId, and finally the service's current bean, which
     * is used only when its audioId equals tid and it is the audio link type. A null result is
     * allowed: loadComplete then picks the item from the loaded list and starts playback itself.
     */
    private fun findPlayInfo(): AudioPlayInfoBean? {
        var result = getExtra("audioPlayBean") as AudioPlayInfoBean?
        if (result == null) {
            val infoBean = AudioAlbumBean.DataBean.InfoBean()
            infoBean.staticId = channel?.id
            result = ConvertUtils.instance.toAudioPlayInfo(channelItem, infoBean)
        }

        if (result == null) {
            val similar =
                (AudioService.currentBean != null && TextUtils.equals(
                    tid,
                    AudioService.currentBean?.audioId
                )
                        && (AudioService.currentBean?.isLinkTypeAudioPlay ?: false))
            if (similar) {
                result = AudioService.currentBean
            }
        }

        return result
    }

    /**
     * True only when both ids are empty. For example, aid "12" with an empty tid still counts as
     * valid and requests the album by aid.
     */
    private val isDataInvalid: Boolean
        get() = TextUtils.isEmpty(aid) && TextUtils.isEmpty(tid)

    /**
     * The page statistic is sent before the validity check, so even an invalid launch records it
     * before finishing. The order initViews, bind, request matters: the views must exist before
     * any service or load callback updates them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_play_detail)
        AudioPlayActivity.isResumed = true
        sendPageStatistic()

        if (isDataInvalid) {
            AppLogger.warn(tag, "finish! cause dataError")
            finish()
            return
        }

        initViews()

        bindAudioService()

        requestList()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Uses playInfo's static ids, which may be null when playInfo has not been resolved yet.
     */
    private fun sendPageStatistic() {
        val pageBean = PageStatisticBean()
        pageBean.id = playInfo?.audioStaticId
        pageBean.ref = playInfo?.docStaticId
        pageBean.type = "audioplay"
        pageBean.showtype = "audiolist"
        PageStatistic.newPageStatistic().addPageStatisticBean(pageBean).start()
    }

    /**
     * The new intent is stored so later extra reads see it. If the shown item is the one the
     * service is already playing, nothing is reset, so the running track is not restarted.
     * Otherwise the UI is refreshed, the player restarts with playInfo, and page goes back to -1
     * so the next request fetches the album without a page parameter.
     */
    override fun onNewIntent(intent: Intent) {
        AppLogger.info(tag, "onNewIntent")

        setIntent(intent)
        super.onNewIntent(intent)

        hidePlayList()

        if (TextUtils.equals(playInfo?.audioId, AudioService.currentBean?.audioId)
            && AudioService.isPlaying
        ) {
            return
        }

        refreshInfo()
        syncPlayer()
        page = -1
        requestList()
    }

    /**
     * Saves playback history whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        AppLogger.info(tag, "onNewIntent")
        AudioPlayActivity.isResumed = false
        AudioService.savePlayHistory()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        AppLogger.info(tag, "onNewIntent")
        AudioPlayActivity.isResumed = true
        adjustCoverSize()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Removing the handler's messages cancels a pending loading timeout so it cannot touch views
     * after destruction. The listener and the connection are the same instances that were
     * registered, which removal and unbinding need.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppLogger.info(tag, "onDestroy")

        handler.removeCallbacksAndMessages(null)

        player?.removeListener(playerCallback)
        // Invalid data finishes in onCreate before the service is bound.
        if (!isDataInvalid) {
            AudioService.unbindFromService(this@AudioPlayActivity, serviceConnection)
        }
    }

    /**
     * The time-label widths are read before refreshInfo because updateProgress uses them. The seek
     * bar stays disabled until the first progress callback enables it, so a drag cannot seek
     * before the duration is known. For the video-audio link type, a right text button to open the
     * video replaces the right image.
     */
    private fun initViews() {
        hourWidth = resources.getDimension(R.dimen.audio_play_time_hour_width).toInt()
        minuteWidth = resources.getDimension(R.dimen.audio_play_time_minute_width).toInt()

        setupCoverSize()
        refreshInfo()
        findViewById<IfengTop>(R.id.audio_play_top).findViewById<ImageView>(R.id.back)
            .setOnClickListener(this)
        findViewById<IfengTop>(R.id.audio_play_top).setAllContentClickListener(this)
        // The speed button is shown only on Marshmallow or later. Its label reflects the saved
        // speed.
        findViewById<TextView>(R.id.audio_play_speed).visibility = if (VideoUtils.isMarshmallowOrLater()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.audio_play_speed)?.text = formatSpeed(getSpeed())
        findViewById<SeekBar>(R.id.audio_play_seekbar).isEnabled = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<SeekBar>(R.id.audio_play_seekbar)?.splitTrack = false
        }
        findViewById<SeekBar>(R.id.audio_play_seekbar).setOnSeekBarChangeListener(this)
        findViewById<ImageView>(R.id.audio_play_pre).setOnClickListener(this)
        findViewById<ImageView>(R.id.audio_play_or_pause).setOnClickListener(this)
        findViewById<ImageView>(R.id.audio_play_next).setOnClickListener(this)
        findViewById<TextView>(R.id.audio_play_time_close).setOnClickListener(this)
        findViewById<TextView>(R.id.audio_play_speed).setOnClickListener(this)
        findViewById<TextView>(R.id.audio_play_menu).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.audio_play_list_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.audio_play_list_num_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.audio_play_list_num_layout).isEnabled = true
        findViewById<RelativeLayout>(R.id.audio_play_list_num_layout).isClickable = true
        if (playInfo != null && playInfo?.isLinkTypeVideoAudioPlay ?: false) {
            findViewById<IfengTop>(R.id.audio_play_top).findViewById<TextView>(R.id.right_txt)
                .setOnClickListener(this)
            findViewById<IfengTop>(R.id.audio_play_top).setRightText(this, R.string.check_video)
            findViewById<IfengTop>(R.id.audio_play_top).setRightTextBg(R.drawable.ifeng_top_title_right_txt_bg)
            findViewById<GalleryListRecyclingImageView>(R.id.audio_play_cover_img).setScaleType(
                ImageView.ScaleType.CENTER_CROP
            )
            findViewById<IfengTop>(R.id.audio_play_top).findViewById<View>(R.id.right).visibility =
                View.GONE
        }
    }

    /**
     * Redraws title, source, cover and progress from playInfo. The progress is built from duration
     * in seconds and curPositionInMs divided by 1000, and the buffered amount and the
     * previous/next state are reset with it.
     */
    private fun refreshInfo() {
        findViewById<IfengTop>(R.id.audio_play_top).setTextContent(playInfo?.docTitle)
        findViewById<TextView>(R.id.audio_play_title).text = playInfo?.audioTitle
        findViewById<TextView>(R.id.tv_source).text = playInfo?.docSource
        // For the audio link type the source label is replaced by a fixed string resource instead
        // of docSource.
        if (playInfo != null && playInfo?.isLinkTypeAudioPlay == true) {
            findViewById<TextView>(R.id.tv_source).text = resources.getString(R.string.from_ximalaya)
        }

        ChannelItemRenderUtil.applyNightTint(
            findViewById<GalleryListRecyclingImageView>(R.id.audio_play_cover_img).context,
            findViewById(R.id.audio_play_cover_img)
        )

        findViewById<GalleryListRecyclingImageView>(R.id.audio_play_cover_img).setImageUrl(
            playInfo?.audioImg
        )
        adjustCoverSize()
        updateProgress(
            IntParser.parseInt(playInfo?.duration),
            IntParser.parseInt((playInfo?.curPositionInMs?.div(1000)).toString())
        )
        findViewById<SeekBar>(R.id.audio_play_seekbar).secondaryProgress = 0
        updateNavState()
    }

    /**
     * Converts seconds into the 0–100 seek bar position. For example, total 240 and current 60
     * give 60*100/240 = 25, and a total of zero or less gives 0, which avoids dividing by zero.
     * Label widths are changed only when they differ, to avoid needless relayouts.
     */
    private fun updateProgress(totalSec: Int, curSec: Int) {
        val position: Int = if (totalSec <= 0) {
            0
        } else {
            curSec * 100 / totalSec
        }
        findViewById<SeekBar>(R.id.audio_play_seekbar).progress = position
        val width: Int = if (totalSec >= 3600) hourWidth else minuteWidth
        if (findViewById<TextView>(R.id.audio_play_cur_time)?.width != width) {
            findViewById<TextView>(R.id.audio_play_cur_time)?.width = width
            findViewById<TextView>(R.id.audio_play_total_time)?.width = width
        }
        updateCurTime(curSec, totalSec)
        findViewById<TextView>(R.id.audio_play_total_time).text =
            VideoUtils.formatDuration(totalSec)
    }

    /**
     * Uses the cached square size when one exists. Otherwise it waits until layout has run,
     * because the bar heights are zero before then. It takes the smaller of the free height
     * (screen height minus bottom bar minus top bar minus top margin) and the screen width minus
     * both side margins, then caches it. Example: 1920−600−150−60 = 1110 and 1080−2*40 = 1000, so
     * the cover is 1000 square.
     */
    private fun setupCoverSize() {
        val size = AppSettings.getInt3(
            this@AudioPlayActivity,
            "audio_play_cover_w_h",
            0
        )
        if (size > 0) {
            findViewById<GalleryListRecyclingImageView>(R.id.audio_play_cover_img).layoutParams.width =
                size
            findViewById<GalleryListRecyclingImageView>(R.id.audio_play_cover_img).layoutParams.height =
                size
        } else {
            val mt = resources.getDimension(R.dimen.audio_play_cover_margin_top)
            val ml = resources.getDimension(R.dimen.audio_play_cover_margin_left)
            findViewById<RelativeLayout>(R.id.audio_play_root).post {
                val hh = DeviceInfoUtils.getScreenHeight(this@AudioPlayActivity)
                val pa = hh - findViewById<LinearLayout>(R.id.audio_play_bottom).height
                val ps = pa - findViewById<IfengTop>(R.id.audio_play_top).height - mt
                val pw = DeviceInfoUtils.getScreenWidth(this@AudioPlayActivity) - ml * 2
                val wh = min(ps, pw).toInt()
                findViewById<GalleryListRecyclingImageView>(R.id.audio_play_cover_img).layoutParams.width = wh
                findViewById<GalleryListRecyclingImageView>(R.id.audio_play_cover_img).layoutParams.height = wh
                AppSettings.putInt(
                    this@AudioPlayActivity,
                    "audio_play_cover_w_h",
                    wh
                )
            }
        }
    }

    /**
     * After layout, forces the cover back to a square by shrinking it to its smaller side, and
     * stores that side as the cached size. Example: 1000×900 becomes 900×900. An already square
     * cover is left alone.
     */
    private fun adjustCoverSize() {
        findViewById<GalleryListRecyclingImageView>(R.id.audio_play_cover_img).post {
            if (findViewById<GalleryListRecyclingImageView>(R.id.audio_play_cover_img).width != findViewById<GalleryListRecyclingImageView>(
                    R.id.audio_play_cover_img
                ).height
            ) {
                val wh = min(
                    findViewById<GalleryListRecyclingImageView>(R.id.audio_play_cover_img).width,
                    findViewById<GalleryListRecyclingImageView>(R.id.audio_play_cover_img).height
                )
                findViewById<GalleryListRecyclingImageView>(R.id.audio_play_cover_img).layoutParams.width =
                    wh
                findViewById<GalleryListRecyclingImageView>(R.id.audio_play_cover_img).layoutParams.height =
                    wh
                AppSettings.putInt(
                    this@AudioPlayActivity,
                    "audio_play_cover_w_h",
                    wh
                )
            }
        }
    }

    /**
     * Used when a track completes: paused icon, zero time against the known duration, and an empty
     * seek bar.
     */
    private fun resetProgress() {
        showPausedState()
        updateCurTime(0, IntParser.parseInt(playInfo?.duration))
        findViewById<SeekBar>(R.id.audio_play_seekbar).progress = 0
        findViewById<SeekBar>(R.id.audio_play_seekbar).secondaryProgress = 0
    }

    /**
     * Issues the service's foreground command before binding with BIND_AUTO_CREATE. The connection
     * result arrives later in PlayServiceConnection.
     */
    private fun bindAudioService() {
        AudioService.startForegroundCommand(this)
        AudioService.bindToService(this@AudioPlayActivity, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Registers the callback, then for the video-audio link type builds the play list locally
     * instead of loading album pages. The list first holds the relative entries, then the gylist
     * items of the anthology whose id equals crowId, each copied with the shared totalCount and
     * lists. That list replaces playList. Playback then starts with playInfo, and more pages may
     * be requested.
     */
    private fun syncPlayer() {
        player?.addListener(playerCallback)
        /** 上下集连播列表 */
        if (playInfo?.isLinkTypeVideoAudioPlay == true) {
            val list = CopyOnWriteArrayList<AudioPlayInfoBean>()
            if (playInfo?.relativeList != null) {
                playInfo?.relativeList?.forEach {
                    val relative = VideoUtils.updateAudioPlayInfo(it, playInfo)
                    relative.relativeList = playInfo?.relativeList
                    relative.totalCount = playInfo!!.totalCount
                    list.add(relative)
                }
            }
            if (playInfo?.videoAnthologies != null) {
                playInfo?.videoAnthologies?.forEach {
                    if (it.id == playInfo?.crowId && it != null) {
                        if (it.gylist != null) {
                            it.gylist?.forEach { gylist ->
                                val theme = VideoUtils.updateAudioPlayInfo(gylist, playInfo)
                                theme.totalCount = playInfo!!.totalCount
                                theme.videoAnthologies = playInfo?.videoAnthologies
                                theme.crowId = playInfo?.crowId
                                list.add(theme)
                            }
                        }
                    }
                }
            }
            player?.setPlayList(list)
            playList = list
        }
        player?.startPlay(playInfo)
        checkLoadMore()
    }

    /**
     * Starts the spinner and schedules message 100 after 10000 ms. If no buffering end or progress
     * callback hides it first, the handler switches to the paused state, which also hides the
     * spinner.
     */
    private fun showLoading() {
        findViewById<ImageView>(R.id.audio_play_loading)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.audio_play_loading)?.startAnimation(
            AnimationUtils.loadAnimation(
                this@AudioPlayActivity,
                R.anim.anim_audio_play_loaing
            )
        )
        handler.sendEmptyMessageDelayed(100, 10000)
    }

    /**
     * The timeout is removed first, even when the spinner is already hidden, so a stale timeout
     * cannot later flip the button to paused.
     */
    private fun hideLoading() {
        handler.removeMessages(100)
        if (findViewById<ImageView>(R.id.audio_play_loading)?.visibility == View.GONE) {
            return
        }
        findViewById<ImageView>(R.id.audio_play_loading)?.visibility = View.GONE
        findViewById<ImageView>(R.id.audio_play_loading)?.clearAnimation()
    }


    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                100 -> {
                    showPausedState()
                }
                else -> {
                }
            }
        }
    }

    private val tag = "AudioPlayActivity"

    /**
     * These exact instances are used both to register and to remove, so they must stay single
     * fields rather than being created per call.
     */
    private val serviceConnection = PlayServiceConnection()
    private val playerCallback = PlayerCallback()

    /**
     * -1 means the URL carries no page parameter. After a load with current_page > 0 it becomes
     * current_page + 1, so the next request asks for the following page. For example, page 2
     * loaded gives page = 3.
     */
    private var page: Int = -1
    /**
     * Grows across page loads and is the list handed to the binder. Duplicates are skipped when
     * adding.
     */
    private var playList = CopyOnWriteArrayList<AudioPlayInfoBean>()
    /**
     * Skipped for invalid data, and for the video-audio type, whose list syncPlayer builds
     * locally. Each call fetches the page held in page through the app's bean loader, with caching
     * enabled.
     */
    private fun requestList() {
        if (isDataInvalid) {
            AppLogger.warn(tag, "request return! because dataError")
            return
        }

        if (playInfo != null && playInfo?.isLinkTypeVideoAudioPlay ?: false) {
            return
        }

        val url = UrlBuilder.buildUrl(buildRequestUrl())
        val loadTask: BeanLoadTask<String, Void, AudioAlbumBean> =
            BeanLoadTask<String, Void, AudioAlbumBean>(
                url,
                object : BeanLoadListener<AudioAlbumBean> {
                    override fun loadComplete(task: BeanLoadTask<*, *, AudioAlbumBean>?) {
                        AppLogger.verbose(
                            tag,
                            String.format("loadComplete page=%s, result=%s", page, task?.result)
                        )
                        // A missing result, a null list or an empty item list ends the load
                        // without touching playList or the player.
                        task?.result ?: return
                        albumInfo = task.result
                        val list = albumInfo?.list
                        val audioList = list?.list
                        if (list == null || EmptyUtils.isEmpty(audioList)) {
                            AppLogger.warn(tag, String.format("loadComplete list=%s", audioList))
                            return
                        }

                        val infoBean = list.info
                        subsId = infoBean?.subsId
                        subscribed = infoBean?.isSubs
                        // The subscribe icon reflects isSubs, and the header title switches to the
                        // album title.
                        findViewById<IfengTop>(R.id.audio_play_top).setRightImageSource(if (infoBean != null && infoBean.isSubs) R.drawable.audio_subed else R.drawable.audio_sub)
                        findViewById<IfengTop>(R.id.audio_play_top).setTextContent(infoBean?.title)

                        val curPage = list.current_page
                        val totalPage = list.total_page
                        val totalCount = list.total_count
                        // page advances only for a positive current_page. A response with 0 leaves
                        // page unchanged, so the next request repeats the same URL.
                        if (list.current_page > 0) {
                            page = curPage
                            page++
                        }
                        // Each item is converted with the album info, stamped with paging data and
                        // the album intro, and appended unless an equal bean is already present.
                        for (bean in audioList!!) {
                            val info = ConvertUtils.instance.toAudioPlayInfo(bean, infoBean)
                            info?.curPage = curPage
                            info?.totalPage = totalPage
                            info?.totalCount = totalCount
                            info?.audioDesc = infoBean?.intro
                            if (!playList.contains(info)) {
                                playList.add(info!!)
                            }
                        }

                        AppLogger.verbose(
                            tag,
                            String.format("loadComplete update playList %s", playList.size)
                        )
                        player?.setPlayList(playList)

                        // With no playInfo yet, the item is picked by tid, falling back to the
                        // first item. Otherwise it is looked up by audioId in the merged list.
                        val find = if (playInfo == null) findCurrentPlayInfo() else playList.firstOrNull { it.audioId == playInfo?.audioId }
                        // This path is the first start of playback when nothing could be resolved
                        // from the intent. refreshInfo and syncPlayer start the found item.
                        if (playInfo == null) {
                            playInfo = find
                            AppLogger.info(
                                tag,
                                String.format("loadComplete find=%s", audioList)
                            )
                            refreshInfo()
                            syncPlayer()
                        } else {
                            // Compares the displayed fields and paging data of the current item
                            // with the freshly loaded one. If any differs, the loaded bean takes
                            // over, keeps the current playback position, and also becomes the
                            // service's current bean so both sides agree.
                            var noChanged =
                                TextUtils.equals(playInfo?.audioTitle, find?.audioTitle)
                            noChanged =
                                noChanged && TextUtils.equals(playInfo?.audioTitle, find?.audioTitle)
                            noChanged =
                                noChanged && TextUtils.equals(playInfo?.audioImg, find?.audioImg)
                            noChanged = noChanged && playInfo?.orderNum == find?.orderNum
                            noChanged = noChanged && playInfo?.curPage == find?.curPage
                            noChanged = noChanged && playInfo?.totalPage == find?.totalPage
                            noChanged = noChanged && playInfo?.totalCount == find?.totalCount
                            if (!noChanged) {
                                find?.curPositionInMs = playInfo!!.curPositionInMs
                                playInfo = find
                                AudioService.currentBean = find

                                AppLogger.info(
                                    tag,
                                    String.format("loadComplete not equal=%s", find)
                                )
                                refreshInfo()
                            }
                        }
                        // Runs after every successful load because hasPre/hasNext can change once
                        // the binder has a longer list.
                        updateNavState()
                    }

                    override fun loadFail(task: BeanLoadTask<*, *, AudioAlbumBean>?) {
                        AppLogger.error(tag, String.format("loadFail %s", task?.result))
                    }

                    override fun postExecut(task: BeanLoadTask<*, *, AudioAlbumBean>?) {}
                },
                (String::class.java), ResponseParsers.createAudioAlbumParser(),
                259
            )
        loadTask.setCacheEnabled(true)
        loadTask.setSilentLoad(false)
        IfengNewsApp.getBeanLoader().execute(loadTask)
    }

    /**
     * Returns null for an empty list, the first item when tid is empty, and otherwise the item
     * whose audioId equals tid, or null if none matches.
     */
    private fun findCurrentPlayInfo(): AudioPlayInfoBean? {
        if (EmptyUtils.isEmpty(playList)) {
            return null
        }

        if (TextUtils.isEmpty(tid)) {
            return playList[0]
        }

        for (bean in playList) {
            if (tid == bean.audioId) {
                return bean
            }
        }
        return null
    }

    /**
     * Builds the paged album URL. For example, aid A, tid T and page 3 append
     * "&aid=A&tid=T&page=3". With page at -1 or 0 the page parameter is left out.
     */
    private fun buildRequestUrl(): String {
        val aid = aid
        val currAudioId = tid
        val sb = StringBuilder(AppConfig.audioAlbumUrl)
        sb.append("&aid=").append(aid)
        sb.append("&tid=").append(currAudioId)
        if (page > 0) {
            sb.append("&page=").append(page)
        }
        AppLogger.verbose(tag, String.format("getRequestUrl %s", sb))
        return sb.toString()
    }

    /**
     * Same base URL with only the aid. It is given to the album list fragment, which does its own
     * loading.
     */
    private fun buildCurrentRequestUrl(): String {
        val aid = aid
        val currAudioId = tid
        val sb = StringBuilder(AppConfig.audioAlbumUrl)
        sb.append("&aid=").append(aid)
        AppLogger.verbose(tag, String.format("getCurrRequestUrl %s", sb))
        return sb.toString()
    }

    /**
     * Requests the next page when the current item is five or fewer positions from the end. For
     * example, size 20 and index 16 give 4, so a load starts. If playInfo is absent or not in the
     * list the index is -1, which triggers a load only when the list holds four items or fewer.
     */
    private fun checkLoadMore() {
        val total = playList.size
        val index = playInfo?.let { playList.indexOf(it) } ?: -1
        if (total - index <= 5) {
            AppLogger.info(tag, String.format("requestMore %s", page))
            requestList()
        }
    }

    /**
     * The selected state styles the buttons as available. Both stay unselected while the binder is
     * not connected.
     */
    private fun updateNavState() {
        findViewById<ImageView>(R.id.audio_play_pre)?.isSelected = hasPrevious()
        findViewById<ImageView>(R.id.audio_play_next)?.isSelected = hasNext()
    }

    /**
     * Throttled clicks still close the instrumentation span before returning, so every enter call
     * has a matching exit.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        if (ClickThrottle.isThrottled()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }

        when (v.id) {
            R.id.back -> onBackPressed()
            R.id.right_txt -> openVideoDetail()
            R.id.audio_play_pre -> playPrevious()
            R.id.audio_play_or_pause -> togglePlayPause()
            R.id.audio_play_next -> playNext()
            R.id.audio_play_time_close -> showTimeCloseDialog()
            R.id.audio_play_speed -> showSpeedDialog()
            R.id.audio_play_menu -> showPlayList()
            R.id.audio_play_list_layout -> hidePlayList()
            else -> {
            }
        }
        NBSActionInstrumentation.onClickEventExit()

    }

    /**
     * First broadcasts an intent so the previous screen can close. It then turns the item's link
     * into a video link, of series type when anthologies exist, carrying crowdId. The audio
     * position is written to video history as the seek time, so the video opens where the audio
     * was, and then the link is routed.
     */
    private fun openVideoDetail() {
        LocalBroadcastManager.getInstance(this@AudioPlayActivity)
            .sendBroadcast(Intent("android.intent.action.FINISH_PRE_ACTIVITY"))
        val link = playInfo?.link as Extension
        link.type = "phvideo"
        if (playInfo?.videoAnthologies !=null )link.type = "videoSeries"
        val ext: MutableMap<String,String> = LinkedHashMap()
        ext["crowdId"] = playInfo?.crowId.toString()
        link.ext = ext
        link.vid = playInfo?.audioId
        val videoInfo = VideoInfo()
        videoInfo.id = playInfo?.audioId
        videoInfo.setCanSaveProgress(true)
        videoInfo.seekTime = playInfo?.curPositionInMs?.toLong() ?: 0
        VideoUtils.addToHistory(videoInfo)
        LinkRouter.openExtensionInChannelWithBundle(this@AudioPlayActivity, link, 1, null, null)
    }

    /**
     * An open play list overlay consumes the back press. Only a second press leaves the screen.
     */
    override fun onBackPressed() {
        val layoutPlayList = findViewById<LinearLayout>(R.id.audio_play_list_layout)
        if (layoutPlayList != null && layoutPlayList.visibility == View.VISIBLE) {
            hidePlayList()
            return
        }
        super.onBackPressed()
    }

    /**
     * The icon is switched before the binder call so the button reacts at once. The player
     * callbacks later set the same icon again.
     */
    private fun togglePlayPause() {
        val playing = player?.isPlayingNow() ?: false
        AppLogger.info(tag, String.format("playOrPause  playing=%s", playing))
        if (playing) {
            showPausedState()
            player?.pause()
        } else {
            findViewById<ImageView>(R.id.audio_play_or_pause).setImageResource(R.drawable.audio_play_playing)
            player?.resume()
        }
    }

    private fun playPrevious() {
        player?.playPre()
    }

    private fun playNext() {
        player?.playNext()
    }

    private fun hasPrevious(): Boolean {
        return player?.hasPre() ?: false
    }

    private fun hasNext(): Boolean {
        return player?.hasNext() ?: false
    }

    /**
     * Saves history, records the action and opens the overlay at 64% of the screen height. The
     * audio type gets the album list fragment built from albumInfo. The video-audio type gets a
     * fragment over the binder's list, and its count label uses playList's size instead. If
     * playInfo is neither type, no fragment is placed. commitAllowingStateLoss lets the replace go
     * through even after state has been saved.
     */
    private fun showPlayList() {
        AudioService.savePlayHistory()
        ActionStatistic.newActionStatistic()
            .addType(StatisticUtil.StatisticRecordAction.audiolist)
            .start()
        findViewById<LinearLayout>(R.id.audio_play_list_layout).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.audio_play_list).layoutParams.height =
            (DeviceInfoUtils.getScreenHeight(this@AudioPlayActivity) * 0.64).toInt()
        val totalCount = albumInfo?.list?.total_count
        if (totalCount != null && totalCount > 0) {
            findViewById<LinearLayout>(R.id.audio_play_list_layout).findViewById<TextView>(R.id.audio_total_num).text =
                "共" + "$totalCount" + "集"
        }
        var fragment: Fragment? = null
        if (playInfo != null && playInfo?.isLinkTypeAudioPlay ?: false) {
            val info = albumInfo
            fragment = AudioAlbumListFragment.newInstance(
                info,
                buildCurrentRequestUrl(),
                playInfo?.audioId,
                "FROM_AUDIO_PLAY_ACTIVITY"
            )
        }
        if (playInfo != null && playInfo!!.isLinkTypeVideoAudioPlay) {
            var videoFragment: VideoAudioFragment? = null
            val playerList = player?.getPlayList()
            if (playerList != null) {
                videoFragment = VideoAudioFragment(playerList)
            }
            fragment = videoFragment
            videoFragment?.title = playInfo?.docId
            videoFragment?.videoAnthologyList = this.playList
            val size = this.playList.size
            if (size > 0) {
                findViewById<LinearLayout>(R.id.audio_play_list_layout)
                    .findViewById<TextView>(R.id.audio_total_num).text =
                    "共" + "$size" + "集"
            }
        }
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment != null) {
            transaction.replace(R.id.audio_play_list, fragment)
            transaction.commitAllowingStateLoss()
        }
    }

    private fun hidePlayList() {
        findViewById<LinearLayout>(R.id.audio_play_list_layout).visibility = View.GONE
    }

    /**
     * Opens the timer dialog with the service's current timerSeconds preselected. The chosen value
     * comes back through setTimer.
     */
    private fun showTimeCloseDialog() {
        ActionStatistic.newActionStatistic()
            .addType(StatisticUtil.StatisticRecordAction.audiotime)
            .start()
        timeCloseFragment = TimeCloseDialogFragment.newInstance()
        val bundle = Bundle()
        bundle.putInt("select_time", AudioService.timerSeconds)
        timeCloseFragment?.arguments = bundle
        timeCloseFragment?.setTimeSettingCallback(object:TimeCloseDialogFragment.TimeSettingCallback{
            override fun onTimeSelected(seconds: Int) {
                setTimer(seconds)
            }
        })
        timeCloseFragment?.show(supportFragmentManager, "SpeedDialogFragment")
    }

    /**
     * Zero or a negative value cancels the timer. Any positive number of seconds starts it on the
     * binder.
     */
    private fun setTimer(seconds: Int) {
        if (seconds <= 0) {
            player?.cancelTimeClose()
        } else {
            player?.startTimeClose(seconds)
        }
    }

    /**
     * Zero or less restores the default label. Otherwise it shows the remaining time formatted as
     * a duration.
     */
    private fun updateTimeCloseText(seconds: Int) {
        if (seconds <= 0) {
            findViewById<TextView>(R.id.audio_play_time_close).text = "定时"
            return
        }
        val text: String = VideoUtils.formatDuration(seconds)
        findViewById<TextView>(R.id.audio_play_time_close)?.text = text
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    /**
     * Progress is a percentage, as written by updateProgress. For example, 50 with duration "300"
     * seeks to 0.5 and sets the time label to 150 seconds at once, without waiting for the next
     * progress callback.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val ratio = seekBar.progress.toFloat() / 100
        player?.seekToPercent(ratio)
        val total = IntParser.parseInt(playInfo?.duration)
        val cur = (total * ratio).toInt()
        updateCurTime(cur, total)
    }

    /**
     * Clamps the current time to the total, so a late position never shows past the end.
     */
    private fun updateCurTime(curSec: Int, totalSec: Int) {
        val cur = if (curSec > totalSec) totalSec else curSec
        findViewById<TextView>(R.id.audio_play_cur_time)?.text =
            VideoUtils.formatDurationWithTotal(cur, totalSec)
    }

    /**
     * Every stop, error, timeout and shutdown path goes through here so the spinner and the icon
     * stay consistent.
     */
    private fun showPausedState() {
        hideLoading()
        findViewById<ImageView>(R.id.audio_play_or_pause).setImageResource(R.drawable.audio_play_paused)
    }

    /**
     * A selected speed is stored first, so a later getSpeed returns it, then shown on the label
     * and applied to the binder.
     */
    private fun showSpeedDialog() {
        ActionStatistic.newActionStatistic()
            .addType(StatisticUtil.StatisticRecordAction.audiospeed)
            .start()
        val fragment = SpeedDialogFragment.newInstance()
        val bundle = Bundle()
        bundle.putFloat("speed", getSpeed())
        fragment.arguments = bundle
        fragment.setListener(object:SpeedDialogFragment.OnSpeedSelectedListener{
            override fun onSpeedSelected(speed: Float) {
                saveSpeed(speed)
                findViewById<TextView>(R.id.audio_play_speed)?.text = formatSpeed(speed)
                player?.setSpeed(speed)
            }
        })
        fragment.show(supportFragmentManager, "SpeedDialogFragment")
    }

    private fun saveSpeed(speed: Float) {
        AppSettings.putFloat(
            this,
            "audio_speed",
            speed
        )
    }

    /**
     * Returns -1 when no speed has been saved. formatSpeed treats that value as the default.
     */
    private fun getSpeed(): Float {
        return AppSettings.getFloat2(
            this,
            "audio_speed",
            -1f
        )
    }

    /**
     * Both -1 and 1 show the default label. Any other value, such as 1.5, shows the number
     * followed by a suffix.
     */
    private fun formatSpeed(speed: Float): String {
        return (if (speed == -1f || speed == 1f) "倍速" else speed.toString() + "倍") as String
    }

    /**
     * Does nothing until the album info has set subscribed. The state and icon flip only after the
     * manager reports success, so a failure leaves both unchanged.
     */
    override fun onRightClick() {
        val isSubscribed = subscribed ?: return
        SubscribeManager.toggleAudioSubscribe(this, subsId, isSubscribed, object : SubscribeManager.SubscribeCallback {
            override fun onSuccess() {
                subscribed = subscribed != true
                if (subscribed == true) {
                    findViewById<IfengTop>(R.id.audio_play_top).setRightImageSource(R.drawable.audio_subed)
                } else {
                  findViewById<IfengTop>(R.id.audio_play_top).setRightImageSource(R.drawable.audio_sub)
                }
            }
            override fun onFailure() {

            }
        })
    }

    override fun onTitleClick() {}

    override fun onContentClick() {}

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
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
     * Shows the spinner as soon as the service connects. Playback is synced only if playInfo is
     * already known; otherwise the first loadComplete calls syncPlayer. A binder of another type
     * leaves player null.
     */
    inner class PlayServiceConnection : ServiceConnection {
        override fun onServiceConnected(
            componentName: ComponentName,
            iBinder: IBinder
        ) {
            AppLogger.verbose(tag, "onServiceConnected")
            showLoading()

            player = iBinder as? AudioService.AudioBinder
            if (playInfo != null) {
                syncPlayer()
            }
        }

        /**
         * Clearing player makes later commands no-ops until the service connects again.
         */
        override fun onServiceDisconnected(
            componentName: ComponentName
        ) {
            AppLogger.verbose(tag, "onServiceDisconnected")
            player = null
        }
    }

    /**
     * Receives the service's playback events and mirrors them in this screen's fields and views.
     */
    inner class PlayerCallback : AudioPlayListener {

        /**
         * Adopts the prepared bean and redraws everything, including the new duration. A null bean
         * is ignored.
         */
        override fun onAudioPrepared(bean: AudioPlayInfoBean?) {
            AppLogger.verbose(tag, String.format("onPrepared %s", bean))
            bean ?: return
            playInfo = bean
            refreshInfo()
        }

        /**
         * Unlike onAudioPrepared, this assigns the bean even when it is null. Only the play icon
         * is updated here.
         */
        override fun onAudioChanged(bean: AudioPlayInfoBean?) {
            AppLogger.verbose(tag, "onStart")
            playInfo = bean
            findViewById<ImageView>(R.id.audio_play_or_pause).setImageResource(R.drawable.audio_play_playing)
        }

        override fun onPause() {
            AppLogger.verbose(tag, "onPause")
            showPausedState()
        }

        override fun onResume() {
            AppLogger.verbose(tag, "onResume")
            findViewById<ImageView>(R.id.audio_play_or_pause).setImageResource(R.drawable.audio_play_playing)
        }

        /**
         * Clears the finished track's progress, asks the binder for the next one, and may request
         * another album page as the end of the list nears.
         */
        override fun onComplete() {
            AppLogger.verbose(tag, "onCompletion")
            resetProgress()
            playNext()
            checkLoadMore()
        }

        override fun onShutDown() {
            AppLogger.verbose(tag, "onShutDown")
            showPausedState()
        }

        override fun onError() {
            AppLogger.verbose(tag, "onError")
            showPausedState()
        }

        override fun onBufferingUpdate(secondaryProgress: Int) {
            findViewById<SeekBar>(R.id.audio_play_seekbar)?.secondaryProgress = secondaryProgress
        }

        override fun onBufferingStart() {
            showLoading()
        }

        override fun onBufferingEnd() {
            hideLoading()
        }

        /**
         * Converts milliseconds to whole seconds before drawing. For example, 90500 ms becomes 90.
         * The first call enables the seek bar. The stored position is what openVideoDetail and
         * loadComplete carry forward.
         */
        override fun onProgressChanged(currentTime: Int, totalTime: Int) {
            hideLoading()
            findViewById<SeekBar>(R.id.audio_play_seekbar)?.isEnabled = true
            val total = totalTime / 1000
            val cur = currentTime / 1000
            updateProgress(total, cur)
            playInfo?.curPositionInMs = currentTime

        }

        /**
         * The view updates are posted to the main thread. When the countdown reaches zero and the
         * timer dialog is showing, its selection resets to zero.
         */
        override fun onTimerTick(seconds: Int) {
            super.onTimerTick(seconds)
            this@AudioPlayActivity.runOnUiThread {
                updateTimeCloseText(seconds)
                if (seconds <= 0) {
                    if (timeCloseFragment != null && timeCloseFragment!!.isVisible) {
                        timeCloseFragment?.selectTime(0)
                    }
                }
            }
        }
    }

}

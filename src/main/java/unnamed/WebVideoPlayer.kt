/*
 * Overlays a native video player on a WebView at the position and size given in webVideoInfo. It
 * plays a queue of head ads, then the main video, then tail ads, sends ad tracking URLs and
 * reports playback events to a JavaScript callback on the page. The constructor inflates and sizes
 * the view and sorts the ads. It attaches the view to the WebView, or to its parent when position
 * is "fixed", and starts the queue only with autoplay. Player-state callbacks drive ad reporting,
 * the foot-ad timer and JS notifications, and controller callbacks trigger pause-ad requests and
 * replays. release() cancels the timer, clears both listeners and detaches the view.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import com.tortemex.news2.bean.WebVideoInfoBean
import com.tortemex.news2.bean.ad.AdDataRawBean
import com.tortemex.news2.bean.ad.AdPauseDataBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.tortemex.news2.widget.controller.BaseMediaController
import com.tortemex.news2.widget.controller.VideoWebNativeController
import com.calrebex.news.R
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.UUID

/**
 * The Activity is needed for its layoutInflater. docUrl only feeds the main VideoInfo, callback is
 * the JS function name, and isImmersion only affects the top margin of fixed players.
 */
class WebVideoPlayer(
    context: Activity,
    private val webView: WebView?,
    private val webVideoInfo: WebVideoInfoBean,
    docUrl: String?,
    callback: String?,
    isImmersion: Boolean
) {
    /**
     * When true, reportEndAds skips the end tracking URLs. onBufferingChanged sets it,
     * onPlayerPrepared clears it, and every reportEndAds call resets it to false.
     */
    private var adEnded = false
    /**
     * Refreshed from the layout on prepare and on error. While null, isNotWebNativeVideo is false,
     * so JS notifications may fire but ad tracking does not; setPlaybackState also reads null as
     * "never started".
     */
    private var playingVideo: VideoInfo? = null
    private var adLoader: VideoAdHelper? = null
    /**
     * Token of the newest pause-ad request. It is only assigned in requestPauseAd, before any
     * PauseAdLoadCallback that reads it exists.
     */
    private lateinit var currentUuid: UUID
    /**
     * Captured when the view is hidden, so that setPlaybackState(false) resumes only a video that
     * was actually playing.
     */
    private var wasPlaying = false
    private var delayedHandler: DelayedAdHandler? = null
    private val RELATIVE = "relative"
    private val FIXED = "fixed"
    /**
     * Action names sent as the first argument of the JS callback.
     */
    private val END = "end"
    private val PAUSE = "pause"
    private val PLAY = "play"
    private val DURATION = "duration"
    private val ERROR = "error"
    /**
     * Message id for the foot-ad timer; DelayedAdHandler does not check it.
     */
    private val WHAT = 1
    /**
     * Once these lists are cleared by a replay or repeat, every later queue holds only the main
     * video.
     */
    private val preAds: MutableList<VideoInfo> = ArrayList()
    private val postAds: MutableList<VideoInfo> = ArrayList()
    /**
     * Stays true until the first prepare; a replay click clears the ad lists only after that.
     */
    private var ready = true

    private val playerStateListener: CustomMediaPlayer.PlayerListener = object : CustomMediaPlayer.PlayerListener {
        // playingVideo must be refreshed first, because invokeAdTiming, reportStartAds, notifyJs
        // and bindDurationListener all branch on its videoType.
        override fun onPlayerPrepared() {
            playingVideo = getPlayingVideoInfo()
            invokeAdTiming(context)
            ready = false
            setAdEnded(false)
            resumePlayer()
            reportStartAds()
            notifyJs(PLAY)
            bindDurationListener()
            val player = getPlayerLayout()
            // The timer callback sends the middle tracking URLs of whatever item playingVideo
            // holds when it fires.
            player?.addMsgTimer(VideoMsgTimer(1002, 0.5f, object : VideoMsgTimer.VideoMsgCallback {
                override fun onVideoMsgCallback() {
                    reportMiddleAds()
                }
            }))
        }

        override fun onPlayerPaused() {
            pausePlayer()
            notifyJs(PAUSE)
        }

        override fun onPlayerError(msg: String) {
            playingVideo = getPlayingVideoInfo()
            notifyJs(ERROR)
        }

        // Order matters: the layout is marked complete and stopped before onPlaybackEnded picks
        // END, repeat or the replay UI. reportEndAds still sees the playingVideo from the last
        // prepare, and the foot-ad timer is cancelled last.
        override fun onComplete() {
            wasPlaying = false
            val player = getPlayerLayout()
            player?.setComplete(true)
            stopPlayer()
            onPlaybackEnded()
            reportEndAds()
            cancelDelayedMessage()
        }
    }

    private val controllerListener: BaseMediaController.VideoControllerListener =
        object : BaseMediaController.VideoControllerListener {
            override fun onPlay() {
                requestPauseAd()
            }

            // Loads the URL of the item currently playing back into the layout.
            override fun onStop2() {
                val info = getPlayingVideoInfo()
                val player = getPlayerLayout()
                player?.setVideoUrl(info?.url)
            }

            // Records the repeat statistic for the main video, not for the item that is currently
            // playing.
            override fun onNext() {
                reportRepeat(mainVideo)
            }

            // The click is reported with the current item's async_click, id and pid before the URL
            // is opened with its deep link.
            override fun onErrorMessage(url: String) {
                ChannelItemRenderUtil.reportAdClick(
                    playingVideo?.async_click,
                    null,
                    playingVideo?.id,
                    playingVideo?.pid,
                    "", ""
                )
                ChannelItemRenderUtil.openDplUrl(context, url, playingVideo?.adDeepLink)
            }

            // Either value ends playback; setting adEnded first makes the next reportEndAds skip
            // the end tracking URLs.
            override fun onBufferingChanged(isBuffering: Boolean) {
                setAdEnded(true)
                onPlaybackEnded()
            }

            override fun onVolumeChanged(volume: Float) {
                StatisticUtil.recordPlaybackSpeed(volume)
            }

            // The remaining controller callbacks do nothing.
            override fun onProgressChanged2(progress: Int) {
            }

            override fun onSeek(curPosition: Long) {
            }

            override fun onOrientationRequested(isShare: Boolean, orientationFull: Boolean) {
            }

            override fun onRotationChanged(rotate: Boolean) {
            }

            override fun onPauseChanged(isPause: Boolean) {
            }

            override fun onMuteChanged(isMute: Boolean) {
            }

            override fun onLockChanged(lockState: Boolean) {
            }

            override fun onVisibilityChanged(visible: Boolean) {
            }

            override fun onFullScreenChanged(isFull: Boolean) {
            }

            override fun onReplay() {
            }
        }

    private var rootView: View? = null
    private var thumbView: GalleryListRecyclingImageView? = null
    private var replayButton: ImageView? = null
    private var containerLayout: RelativeLayout? = null
    private var playerLayout: MediaPlayerFrameLayout? = null
    private var adShown = false
    private var startPositionApplied = false
    private var callBackName: String? = null
    private var mainVideo: VideoInfo? = null
    private var footAd: AdDataRawBean? = null

    init {
        detachView()
        val inflater = context.layoutInflater
        rootView = inflater.inflate(R.layout.layout_web_media, null, false)
        thumbView = rootView?.findViewById<GalleryListRecyclingImageView>(R.id.video_thumb)
        replayButton = rootView?.findViewById<ImageView>(R.id.reply)
        containerLayout = rootView?.findViewById<RelativeLayout>(R.id.rl_container)
        playerLayout = rootView?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)
        playerLayout?.setOnControllerListener(controllerListener)
        playerLayout?.setOnStateChangedListener(playerStateListener)
        adShown = false
        ready = true
        startPositionApplied = false
        // The video_target view must exist and carry RelativeLayout params, otherwise this cast
        // throws.
        val layoutParameters = playerLayout?.layoutParams as RelativeLayout.LayoutParams
        // left, width and height are page strings parsed by IntParser and used directly as pixel
        // values.
        layoutParameters.leftMargin = IntParser.parseInt(webVideoInfo.left)
        layoutParameters.topMargin = computeTopMargin(isImmersion, context)
        layoutParameters.width = IntParser.parseInt(webVideoInfo.width)
        layoutParameters.height = IntParser.parseInt(webVideoInfo.height)
        playerLayout?.layoutParams = layoutParameters
        thumbView?.setImageUrl(webVideoInfo.poster)
        bindClickListeners(context)
        // js方法回调名
        this.callBackName = callback
        this.mainVideo = VideoUtils.buildWebVideoInfo(webVideoInfo, docUrl)
        val ads = webVideoInfo.ad
        clearAdLists()
        // Ads are sorted by pos, and any other pos is ignored. Example: [head, foot, tail, head]
        // gives two preAds in page order, one postAd, and footAd set to the foot entry; with
        // several foot entries the last one wins.
        if (EmptyUtils.isNotEmpty(ads)) {
            val size = ads!!.size
            for (index in 0 until size) {
                val adData = ads[index]
                if ("head" == adData.pos) {
                    val itemVideoInfo = VideoUtils.buildAdVideoInfo(adData, "", "", "video_pre_ad")
                    preAds.add(itemVideoInfo)
                } else if ("tail" == adData.pos) {
                    val itemVideoInfo = VideoUtils.buildAdVideoInfo(adData, "", "", "video_after_ad")
                    postAds.add(itemVideoInfo)
                } else if ("foot" == adData.pos) {
                    footAd = adData
                }
            }
        }
        // The WebView's parent is cast to ViewGroup, so it must exist for fixed players.
        // detachView makes the same choice, so both calls always use the same container.
        if (isFixedPosition()) {
            (webView?.parent as ViewGroup).addView(rootView)
        } else {
            webView?.addView(rootView)
        }
        // Without autoplay, nothing is queued until setPlaybackState(true) or a replay click.
        if (webVideoInfo.autoplay) {
            startPlayList(preAds, postAds, mainVideo)
        }
    }

    fun getPlayerLayout(): MediaPlayerFrameLayout? {
        return playerLayout
    }

    fun setAdEnded(adEnd: Boolean) {
        this.adEnded = adEnd
    }

    private fun stopPlayer() {
        playerLayout?.stop()
    }

    /**
     * There are three outcomes: if the layout reports it has ended, playback finishes; if the main
     * video repeats, the queue restarts without ads; otherwise the replay container is shown. END
     * reaches JS in every case.
     */
    private fun onPlaybackEnded() {
        if (playerLayout?.isEnded() == true) {
            playerLayout?.finishPlayback()
            notifyJs(END)
        } else {
            if (mainVideo?.isVideoRepeat() == true) {
                playerLayout?.restart()
                clearAdLists()
                startPlayList(preAds, postAds, mainVideo)
            } else {
                if (playerLayout?.isError() == true) {
                    playerLayout?.clearError()
                }
                // The container is made visible with the replay image, and it is hidden again by
                // startPlayList.
                containerLayout?.visibility = View.VISIBLE
                replayButton?.setImageResource(R.drawable.video_replay)
                // This hides the controls of a tail ad that is still playing.
                if (isAfterAdVideo()) {
                    if (playerLayout?.isPlaying() == true) {
                        playerLayout?.hideControls()
                    }
                }
                val controller = playerLayout?.mediaController
                controller?.setOpenRotation(false)
            }
            notifyJs(END)
        }
    }

    /**
     * Returns at once for ad items, so the foot ad and the start offset apply only to web-native
     * items, or while nothing has been prepared yet.
     */
    private fun invokeAdTiming(context: Context) {
        if (isNotWebNativeVideo()) {
            return
        }
        // The foot ad is shown only once per player. Example: length "5" shows it and posts the
        // timer for 5000 ms, after which DelayedAdHandler calls setStartIcon(false).
        if (!adShown && footAd != null) {
            val length = IntParser.parseInt(footAd!!.length)
            if (length > 0) {
                delayedHandler = DelayedAdHandler(context)
                if (playerLayout?.mediaController is VideoWebNativeController) {
                    val controller = playerLayout?.mediaController
                    (controller as VideoWebNativeController).showFootAd(footAd, adShown)
                }
                delayedHandler?.sendEmptyMessageDelayed(WHAT, IntParser.parseInt(footAd!!.length) * 1000L)
                adShown = true
            }
        }
        // The start offset is applied once. Example: time "30" moves the progress display and
        // seeks to 30000 ms; a time of 0 skips the display update but still seeks to 0.
        if (!startPositionApplied) {
            startPositionApplied = true
            val time = IntParser.parseInt(webVideoInfo.time) * 1000L
            if (time > 0L) {
                val controller = playerLayout?.mediaController
                if (controller is VideoWebNativeController) {
                    controller.updateProgress(time, controller.videoDuration)
                }
            }
            playerLayout?.seekTo(IntParser.parseInt(webVideoInfo.time) * 1000L)
        }
    }

    private fun requestPauseAd() {
        // The UUID is replaced before the throttle check, so even a throttled call makes the
        // replies of earlier requests stale.
        currentUuid = UUID.randomUUID()
        // No request is made if ClickThrottle reports a call within the last 3000 ms; the loader
        // is created once and then reused.
        if (ClickThrottle.isThrottledWithin(3000)) {
            return
        }
        if (adLoader == null) {
            adLoader = VideoAdHelper()
        }
        adLoader?.loadPauseAd(buildLoadUrl(), PauseAdLoadCallback(currentUuid))
    }

    /**
     * The queue order is head ads, main video, tail ads. Example: two preAds, the main video and
     * one postAd give a list of four. The replay container is hidden first.
     */
    private fun startPlayList(preAds: List<VideoInfo>, postAds: List<VideoInfo>, video: VideoInfo?) {
        val playList = LinkedList<VideoInfo>()
        ViewUtils.setViewVisibility(containerLayout, View.GONE)
        if (EmptyUtils.isNotEmpty(preAds)) {
            playList.addAll(preAds)
        }
        if (null != video) {
            playList.add(video)
        }
        if (EmptyUtils.isNotEmpty(postAds)) {
            playList.addAll(postAds)
        }
        playerLayout?.setPlayList(playList)
    }

    /**
     * The same listener goes on the replay button and the container, but it acts only on
     * R.id.reply, so clicks on the container itself do nothing.
     */
    private fun bindClickListeners(context: Context) {
        val listener = object : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.id == R.id.reply) {
                    getPlayerLayout()?.restart()
                    // Once an item has been prepared, ads are dropped, so a replay plays only the
                    // main video.
                    if (!ready) {
                        clearAdLists()
                    }
                    startPlayList(preAds, postAds, mainVideo)
                }
            }
        }
        replayButton?.setOnClickListener(listener)
        containerLayout?.setOnClickListener(listener)
    }

    /**
     * When the view is shown again and the current item is web-native, or nothing has played yet,
     * a pause ad is requested; the layout state is refreshed in every case.
     */
    fun setVisibleState(isVisible: Boolean) {
        if (!isVisible) {
            wasPlaying = playerLayout?.isPlaying() ?: false
        }
        if (!isNotWebNativeVideo() && isVisible) {
            requestPauseAd()
        }
        playerLayout?.refreshState()
    }

    /**
     * With true, a player that was never prepared starts its whole queue; otherwise the pause ad
     * is hidden and playback continues. With false, playback resumes only if it was playing when
     * hidden.
     */
    fun setPlaybackState(autoPlay: Boolean) {
        if (autoPlay) {
            if (playingVideo == null && mainVideo != null) {
                startPlayList(preAds, postAds, mainVideo)
                return
            }
            if (playerLayout?.mediaController is VideoWebNativeController) {
                (playerLayout?.mediaController as VideoWebNativeController).setPauseAdVisible(false)
            }
            playerLayout?.play()
        } else if (wasPlaying && playingVideo != null) {
            playerLayout?.play()
        }
    }

    /**
     * The timer is cancelled first so the handler cannot reach the controller afterwards.
     * detachView must run before rootView is nulled, because it checks rootView.
     */
    fun release() {
        cancelDelayedMessage()
        playerLayout?.hideControls()
        playerLayout?.restart()
        playerLayout?.setOnControllerListener(null)
        playerLayout?.setOnStateChangedListener(null)
        detachView()
        playerLayout = null
        rootView = null
    }

    /**
     * Does nothing while rootView is null, for example after release.
     */
    fun detachView() {
        if (rootView != null) {
            if (isFixedPosition()) {
                (webView?.parent as ViewGroup).removeView(rootView)
            } else {
                webView?.removeView(rootView)
            }
        }
    }

    private fun clearAdLists() {
        preAds.clear()
        postAds.clear()
    }

    /**
     * True only for a known item whose type is not video_web_h5_native, such as video_pre_ad or
     * video_after_ad; false while playingVideo is null.
     */
    private fun isNotWebNativeVideo(): Boolean {
        return playingVideo != null && "video_web_h5_native" != playingVideo?.videoType
    }

    private fun isAfterAdVideo(): Boolean {
        return playingVideo != null && "video_after_ad" == playingVideo?.videoType
    }

    private fun reportStartAds() {
        if (isNotWebNativeVideo()) {
            AdExposureReporter.sendTrackingUrls(playingVideo?.adStart)
        }
    }

    private fun reportMiddleAds() {
        if (isNotWebNativeVideo()) {
            AdExposureReporter.sendTrackingUrls(playingVideo?.adMiddle)
        }
    }

    /**
     * The end URLs are sent only for ad items whose end was not flagged by adEnded, and the flag
     * is reset after every call.
     */
    private fun reportEndAds() {
        val video = playingVideo
        if (isNotWebNativeVideo() && !adEnded && video != null) {
            AdExposureReporter.sendTrackingUrls(video.adEnd)
        }
        adEnded = false
    }

    private fun getPlayingVideoInfo(): VideoInfo? {
        return playerLayout?.getPlayingVideoInfo()
    }

    private fun resumePlayer() {
        playerLayout?.resume()
    }

    private fun pausePlayer() {
        // the player tells onPlayerPaused of each pause: pausing it again there re-entered the pause without end
        if (playerLayout?.isPlaying() == true) {
            playerLayout?.pause()
        }
    }

    /**
     * The common params are joined with '&' if the base URL already holds a '?', otherwise with
     * '?'. The ad params for the main video and the page keywords are then appended.
     */
    private fun buildLoadUrl(): String {
        var baseUrl = UrlBuilder.buildBaseUrl(UrlConstants.PAUSE_AD_URL)
        baseUrl = baseUrl + if (baseUrl.contains("?")) "&" + ParamsManager.getCommonParams(false) else "?" + ParamsManager.getCommonParams(false)
        val builder = StringBuilder(baseUrl)
        return ParamsManager.addAdParams(
            builder,
            webVideoInfo.zt,
            mainVideo?.columnId,
            mainVideo?.id,
            mainVideo?.length,
            "keywords=" + webVideoInfo.keywords
        ).toString()
    }

    /**
     * Does nothing for a null item.
     */
    fun reportRepeat(item: VideoInfo?) {
        if (item != null) {
            ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.repeat)
                .addId(StatisticUtil.identityString(item.statisticID))
                .addSrc(item.columnId)
                .addRecomToken(item.getrToken())
                .addSimId(item.simId)
                .builder().runStatistics()
        }
    }

    private fun isFixedPosition(): Boolean {
        return FIXED == webVideoInfo.position
    }

    /**
     * Runs only for web-native items and a non-empty callback name. Example: callback onVideo,
     * action play and position 1200 load javascript:onVideo('play','1200'); a null layout sends
     * the text null as the position.
     */
    private fun notifyJs(action: String) {
        if (!isNotWebNativeVideo() && !TextUtils.isEmpty(callBackName)) {
            val currentPosition: Long? = playerLayout?.currentPosition
            webView?.loadUrl("javascript:" + callBackName + "('" + action + "','" + currentPosition + "')")
        }
    }

    /**
     * Assumes a web-native item always has a VideoWebNativeController, since the cast is
     * unchecked.
     */
    private fun bindDurationListener() {
        if (!isNotWebNativeVideo() && !TextUtils.isEmpty(callBackName)) {
            val controller = playerLayout?.mediaController
            (controller as VideoWebNativeController).setJSDurationListener(object : VideoWebNativeController.JSDurationListener {
                override fun onJsDuration() {
                    notifyJs(DURATION)
                }
            })
        }
    }

    /**
     * Only a fixed, non-immersive player is shifted down by 44 dp. Example: top "100" with dpToPx
     * giving 88 px yields a margin of 188.
     */
    private fun computeTopMargin(isImmerse: Boolean, context: Context): Int {
        return if (isFixedPosition()) {
            if (isImmerse) {
                IntParser.parseInt(webVideoInfo.top)
            } else {
                IntParser.parseInt(webVideoInfo.top) + DeviceInfoUtils.dpToPx(context, 44.0f)
            }
        } else {
            IntParser.parseInt(webVideoInfo.top)
        }
    }

    /**
     * The handler is nulled so the next prepare builds a fresh one.
     */
    private fun cancelDelayedMessage() {
        delayedHandler?.removeCallbacksAndMessages(null)
        delayedHandler = null
    }

    /**
     * A reply is used only if its UUID still matches currentUuid, which drops results of
     * superseded requests.
     */
    inner class PauseAdLoadCallback(private val requestUuid: UUID) : BeanLoadCallback<AdPauseDataBean> {

        override fun loadComplete(request: BeanRequest<*, *, AdPauseDataBean>) {
            if (currentUuid == requestUuid) {
                val bean = request.getResult()
                if (bean != null && VideoAdHelper.isPauseAdValid(bean)) {
                    // The first entry goes to the controller even when the pre-back check fails;
                    // start tracking URLs are sent only when it passes.
                    val preBackBean = bean.data?.get(0)
                    val player = getPlayerLayout()
                    player?.mediaController?.onAdBack(preBackBean)
                    if (VideoAdHelper.isPreBackAdValid(preBackBean) && preBackBean != null) {
                        val playStartUrls = preBackBean.ads?.get(0)?.data?.eventlog?.start
                        AdExposureReporter.sendTrackingUrls(playStartUrls)
                    }
                }
            }
        }

        /**
         * Load failures and post-execution are ignored.
         */
        override fun loadFail(request: BeanRequest<*, *, AdPauseDataBean>) {
        }

        override fun postExecut(request: BeanRequest<*, *, AdPauseDataBean>) {
        }
    }

    /**
     * Built inside onPlayerPrepared, so it binds to the looper of the thread running that
     * callback. Every message it receives hides the start icon on a VideoWebNativeController.
     */
    inner class DelayedAdHandler(context: Context) : Handler() {
        private val contextRef: WeakReference<Context> = WeakReference(context)

        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            val player = getPlayerLayout()
            if (player?.mediaController is VideoWebNativeController) {
                (getPlayerLayout()?.mediaController as VideoWebNativeController).setStartIcon(false)
            }
        }
    }
}

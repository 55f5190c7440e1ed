/*
 * Drives a floating audio mini-player view from a bound AudioService. The constructor binds the
 * service and wires click and expand callbacks. When AudioServiceConnection receives the binder,
 * it registers AudioPlayCallback and shows or hides the float depending on whether audio is
 * playing or paused. From then on, playback events arrive through the callback, which refreshes
 * the title, time, circular progress, play/pause icon and Lottie notes animation. Clicks go
 * through onClick either to binder actions or to the play page. audioBinder is null before
 * connection and after disconnect, so binder actions are skipped in that window; unbindService or
 * unregisterCallback detaches the listener.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.OnCompositionLoadedListener
import com.tortemex.news2.R
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.listen_audio.AudioService
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean
import com.tortemex.news2.listen_audio.ui.AudioFloatView
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.view.CircleProgressBar
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.tortemex.news2.widget.MarqueeTextView

/**
 * 音频悬浮窗控制器
 */
class AudioFloatController(context : Activity, audioFloatView : AudioFloatView, private val type : String) : View.OnClickListener {
    /**
     * Play state codes: stateUnset is -1 and each later constant is one above the previous, giving
     * initial 1, starting 2, loading 3, playing 4, paused 5, stopped 6, error 7, ready 8 and ended
     * 9.
     */
    private val stateUnset = -1

    private val stateInitial = 1

    private val stateStarting = stateInitial + 1

    private val stateLoading = stateStarting + 1

    private val statePlaying = stateLoading + 1

    private val statePaused = statePlaying + 1

    private val stateStopped = statePaused + 1

    private val stateError = stateStopped + 1

    private val stateReady = stateError + 1

    private val stateEnded = stateReady + 1

    private val activity : Activity = context
    private val tag = "AudioFloatController"
    private val floatView : AudioFloatView = audioFloatView
    private val connection = AudioServiceConnection()
    private var playInfo : AudioPlayInfoBean? = null
    /**
     * Starts at -1 and is written only by updatePlayState and the callbacks, which set starting,
     * playing, paused or ready.
     */
    private var playState = stateUnset
    private val callback = AudioPlayCallback()
    /**
     * Assigned in onServiceConnected and cleared in onServiceDisconnected; while null, every
     * binder action below is a no-op.
     */
    private var audioBinder : AudioService.AudioBinder? = null

    init {
        // Binding completes asynchronously, so until onServiceConnected runs the button handlers
        // that go through audioBinder do nothing.
        bindService()
        val floatTitleLayer : LinearLayout = floatView.findViewById(R.id.audio_float_title_layout)

        floatTitleLayer.setOnClickListener(this)
        floatView.findViewById<ImageView>(R.id.audio_float_play_or_pause).setOnClickListener(this)
        floatView.findViewById<ImageView>(R.id.audio_float_next).setOnClickListener(this)
        floatView.findViewById<ImageView>(R.id.audio_float_close).setOnClickListener(this)
        floatView.setAnimatorViewCallBack(object : AudioFloatView.AnimatorViewCallBack {
            override fun onStateChange(showPlayer : Boolean) {
                // Collapsing to the ball clears the title's selected state.
                if (!showPlayer) {
                    floatView.findViewById<MarqueeTextView>(R.id.audio_float_title).isSelected = false
                }
            }

            override fun onExpandEnd(showPlayer : Boolean, isAnimation : Boolean) {
                // After an expand, the title is selected only if no binder is connected yet or
                // audio is playing, so a paused track keeps it unselected.
                if (showPlayer) {
                    if (audioBinder == null || audioBinder!!.isPlayingNow) {
                        floatView.findViewById<MarqueeTextView>(R.id.audio_float_title).isSelected = true
                    }
                }
            }
        })
        // Clicks on the float itself land in onClick's else branch and toggle expand/collapse,
        // provided its id is none of the four button ids.
        floatView.setOnClickListener(this)
    }

    /**
     * These getters return fixed codes, for example 2 for starting, 4 for playing and 8 for ready.
     */
    fun getStateStarting() : Int {
        return this.stateStarting
    }

    fun getStatePlaying() : Int {
        return this.statePlaying
    }

    fun getStatePaused() : Int {
        return this.statePaused
    }

    fun getStateStopped() : Int {
        return this.stateStopped
    }

    fun getStateReady() : Int {
        return this.stateReady
    }

    fun layoutFloatView(windowHeight : Int) {
        // The top margin below is derived from this height, so it must be set before the margins
        // are computed.
        floatView.windowHeight = windowHeight

        // Throws ClassCastException unless the view's params are RelativeLayout.LayoutParams. The
        // view is pinned 62 dp from the right (plus margin_9) and 62 dp from the bottom. For
        // example, if dpToPx gives 186, margin_9 is 27 and the screen is 1080 wide, leftMargin is
        // 867.
        val params : RelativeLayout.LayoutParams = floatView.getLayoutParams() as RelativeLayout.LayoutParams
        // 悬浮球相对于父布局左边位移距离，
        params.leftMargin = DeviceInfoUtils.getScreenWidth(activity) - floatView.margin_9 - DeviceInfoUtils.dpToPx(activity,
                62f)
        params.topMargin = floatView.windowHeight - DeviceInfoUtils.dpToPx(activity, 62f)
        floatView.setLayoutParams(params)
        // The bottom limit reuses the same 62 dp figure as the ball size above.
        floatView.maxBottomMargin = DeviceInfoUtils.dpToPx(activity, 62f)
    }

    private fun bindService() {
        AudioService.bindToService(activity, connection, Context.BIND_AUTO_CREATE)
    }

    private fun updatePlayState(isPlaying : Boolean) {
        // true maps to state 4 with the pause icon, false to state 5 with the play icon.
        if (isPlaying) {
            this.playState = statePlaying
            setPlayIcon(com.calrebex.news.R.drawable.audio_float_pause)
        } else {
            this.playState = statePaused
            setPlayIcon(com.calrebex.news.R.drawable.audio_float_play)
        }
    }

    fun updatePlayInfo(infoBean : AudioPlayInfoBean?) {
        // A null bean changes nothing on screen.
        infoBean?.run {
            // Only http/https-style URLs are loaded; any other value falls back to resource id 0
            // instead of a network request.
            if (URLUtil.isNetworkUrl(audioImg)) {
                floatView.findViewById<GalleryListRecyclingImageView>(R.id.audio_float_img).setImageUrl(audioImg)
            } else {
                floatView.findViewById<GalleryListRecyclingImageView>(R.id.audio_float_img).setImageResource(0)
            }
            floatView.findViewById<MarqueeTextView>(R.id.audio_float_title).text = audioTitle
            // Float division: 30000 ms of 120000 ms gives 0.25. A zero length yields NaN or
            // infinity rather than throwing.
            val progress = 1.0f * curPositionInMs / lengthInMs
            floatView.findViewById<CircleProgressBar>(R.id.audio_float_progress_bar).setProgress(progress)
            updateNextVisibility()
            updateTimeText(curPositionInMs, lengthInMs)
        }
    }

    private fun updateNextVisibility() {
        val btnNext = floatView.findViewById<ImageView>(R.id.audio_float_next)
        // Hidden with GONE when no binder is connected or it reports no next track.
        btnNext.setVisibility(if (audioBinder != null && audioBinder!!.hasNext()) View.VISIBLE else View.GONE)
    }

    fun setFloatVisibility(visibility : Int) {
        // Skips setVisibility when the value already matches.
        if (floatView.getVisibility() == visibility) {
            return
        }
        floatView.setVisibility(visibility)
    }

    private fun updateTimeText(curPositionInMs : Int, lengthInMs : Int) {
        val timeView = floatView.findViewById<TextView>(R.id.audio_float_time)

        // Milliseconds are truncated to whole seconds by integer division, so 65999 ms becomes 65
        // s.
        val text = (VideoUtils.formatDurationWithTotal(curPositionInMs / 1000, lengthInMs / 1000)
                + "/" + VideoUtils.formatDuration(lengthInMs / 1000))
        timeView.text = text
    }

    /**
     * 设置播放暂停按钮图标
     */
    fun setPlayIcon(resId : Int) {
        val floatBtn = floatView.findViewById<ImageView>(R.id.audio_float_play_or_pause)
        floatBtn.setImageResource(resId)
    }

    override fun onClick(v : View) {
        // Clicks during an expand/collapse animation are dropped entirely, including the auto-hide
        // reset.
        if (floatView.isInAnimation()) {
            return
        }
        // Every accepted click restarts the auto-hide timer before the action runs.
        floatView.scheduleAutoHide()
        when (v.id) {
            com.calrebex.news.R.id.audio_float_title_layout -> openPlayPage()
            com.calrebex.news.R.id.audio_float_play_or_pause -> togglePlayPause()
            com.calrebex.news.R.id.audio_float_close -> closeFloat()
            com.calrebex.news.R.id.audio_float_next -> playNext()
            else -> toggleFloatView()
        }
    }

    private fun toggleFloatView() {
        if (floatView.isExpanded()) {
            floatView.collapse()
        } else {
            // Next-button visibility is refreshed before expanding because hasNext may have
            // changed while collapsed.
            updateNextVisibility()
            floatView.expand()
        }
    }

    fun collapse() {
        if (floatView.isExpanded()) {
            floatView.collapse()
        }
    }

    private fun openPlayPage() {
        // Does nothing until playInfo has been set by the connection or a callback.
        playInfo?.run {
            val bundle = Bundle()
            // Falls back to a fresh Extension when the bean has no link.
            val extension = link ?: Extension()
            // Only for the "video_audio_play" type are the ids, type and the bean itself attached;
            // otherwise the extension is passed unchanged with an empty bundle.
            if ("video_audio_play".equals(this@AudioFloatController.type)) {
                extension.tid = audioId
                extension.aid = audioId
                extension.type = this@AudioFloatController.type
                bundle.putSerializable("audioPlayBean", this)
            }
            LinkRouter.openExtensionInChannelWithBundle(activity, extension, 0, null, bundle)
        }
    }

    fun togglePlayPause() {
        // The icon is not changed here; onPlay and onPaused in AudioPlayCallback update it when
        // the service reports the change.
        audioBinder?.run {
            if (isPlayingNow) {
                pause()
                // The statistic records the action just taken: audiostop after pause, audiostart
                // after resume.
                recordStatistic(StatisticUtil.StatisticRecordAction.audiostop, playInfo?.audioStaticId)
            } else {
                resume()
                recordStatistic(StatisticUtil.StatisticRecordAction.audiostart, playInfo?.audioStaticId)
            }
        }
    }

    fun pausePlayback() {
        audioBinder?.pause()
    }

    fun resumePlayback() {
        audioBinder?.resume()
    }

    private fun playNext() {
        // The audionext statistic is recorded with an empty id even when no binder is connected.
        audioBinder?.playNext()
        recordStatistic(StatisticUtil.StatisticRecordAction.audionext, "")
    }

    /**
     * Removes the listener before unbinding so no callback reaches this controller afterwards.
     */
    fun unbindService() {
        audioBinder?.removeListener(callback)
        AudioService.unbindFromService(activity, connection)
    }


    /**
     * Detaches only the listener; the service binding stays in place.
     */
    fun unregisterCallback() {
        audioBinder?.removeListener(callback)
    }

    private fun closeFloat() {
        // The service is shut down and AudioService.currentBean cleared only with a binder. With
        // currentBean null, AudioFloatManager.showFloatView returns early.
        audioBinder?.run {
            shutDown()
            AudioService.currentBean = null
        }
        // Hiding and the icon reset happen even without a binder.
        setFloatVisibility(View.GONE)
        setPlayIcon(com.calrebex.news.R.drawable.audio_float_pause)
        recordStatistic(StatisticUtil.StatisticRecordAction.audiokill, playInfo?.audioStaticId)
    }

    inner class AudioServiceConnection : ServiceConnection {

        override fun onServiceConnected(componentName : ComponentName?, iBinder : IBinder?) {
            // Safe cast: any other binder type leaves audioBinder null, and the block below is
            // skipped.
            audioBinder = iBinder as? AudioService.AudioBinder
            audioBinder?.run {
                updateNotesAnimation(isPlayingNow)
                addListener(callback)
                // The float is shown only for a paused or playing track, and only then is playInfo
                // loaded from the binder and displayed.
                if (!isPausedState && !isPlayingNow) {
                    floatView.visibility = View.GONE
                } else {
                    floatView.visibility = View.VISIBLE
                    playInfo = audioBinder!!.currentBean
                    updatePlayInfo(playInfo)
                    updatePlayState(isPlayingNow)
                }
            }

        }

        override fun onServiceDisconnected(componentName : ComponentName?) {
            // The listener is not removed here; the binder reference is simply dropped.
            audioBinder = null
        }
    }

    inner class AudioPlayCallback : AudioPlayListener {

        override fun onAudioPrepared(infoBean : AudioPlayInfoBean?) {
            // Only the title and time are set here; image and progress wait for onAudioChanged or
            // onPositionChanged.
            playState = stateStarting
            infoBean?.run {
                playInfo = this
                floatView.findViewById<MarqueeTextView>(R.id.audio_float_title).text = audioTitle
                updateTimeText(curPositionInMs, lengthInMs)
            }
        }

        override fun onAudioChanged(infoBean : AudioPlayInfoBean?) {
            // Performs the full refresh: visible, state 4, bean stored, all views redrawn, notes
            // animating, pause icon.
            setFloatVisibility(View.VISIBLE)
            playState = statePlaying
            playInfo = infoBean
            updatePlayInfo(infoBean)
            updateNotesAnimation(true)
            floatView.findViewById<MarqueeTextView>(R.id.audio_float_title).isSelected = true
            setPlayIcon(com.calrebex.news.R.drawable.audio_float_pause)
        }

        override fun onPlay() {
            setFloatVisibility(View.VISIBLE)
            playState = statePlaying
            setPlayIcon(com.calrebex.news.R.drawable.audio_float_pause)
            updateNotesAnimation(true)
            floatView.findViewById<MarqueeTextView>(R.id.audio_float_title).isSelected = true
        }

        override fun onPaused() {
            setFloatVisibility(View.VISIBLE)
            playState = statePaused
            setPlayIcon(com.calrebex.news.R.drawable.audio_float_play)
            updateNotesAnimation(false)
            floatView.findViewById<MarqueeTextView>(R.id.audio_float_title).isSelected = false

        }

        override fun onStopped() {
            // Hides the float without changing playState.
            setFloatVisibility(View.GONE)
            setPlayIcon(com.calrebex.news.R.drawable.audio_float_play)
        }

        override fun onBuffering() {
        }

        override fun onComplete() {
        }

        override fun onNext() {
            setPlayIcon(com.calrebex.news.R.drawable.audio_float_play)
        }

        override fun onPrevious() {
            playState = stateReady
            setPlayIcon(com.calrebex.news.R.drawable.audio_float_play)
        }

        override fun onPositionChanged(curPosition : Int, length : Int) {
            // Same float progress formula as updatePlayInfo. Each tick forces the float visible
            // again, even after onStopped or closeFloat hid it.
            updateTimeText(curPosition, length)
            floatView.findViewById<CircleProgressBar>(R.id.audio_float_progress_bar).setProgress(1.0f * curPosition / length)
            setFloatVisibility(View.VISIBLE)
        }

        override fun onIndexChanged(index : Int) {

        }
    }

    /**
     * 根据播放状态启动或停止音符动画
     */
    private fun updateNotesAnimation(isClockwise : Boolean) {
        // The composition is loaded again on every call, and the view is only updated inside the
        // asynchronous callback. A null composition leaves the animation untouched.
        LottieComposition.Factory.fromAssetFileName(activity, "lottie/audio_detail_floating_notes.json", object : OnCompositionLoadedListener {
            override fun onCompositionLoaded(composition : LottieComposition?) {
                composition?.run {
                    floatView.findViewById<LottieAnimationView>(R.id.audio_float_progress_center).setComposition(this)
                    if (isClockwise) {
                        floatView.findViewById<LottieAnimationView>(R.id.audio_float_progress_center).loop(true)
                        floatView.findViewById<LottieAnimationView>(R.id.audio_float_progress_center).playAnimation()
                    } else {
                        // For the paused look, the animation is jumped to its last frame, then
                        // stopped and un-looped.
                        floatView.findViewById<LottieAnimationView>(R.id.audio_float_progress_center).progress = 1f
                        floatView.findViewById<LottieAnimationView>(R.id.audio_float_progress_center).pauseAnimation()
                        floatView.findViewById<LottieAnimationView>(R.id.audio_float_progress_center).loop(false)
                    }
                }
            }
        })

    }

    /**
     * 语音数据统计
     */
    private fun recordStatistic(record : StatisticUtil.StatisticRecordAction, id : String?) {
        // Builds a statistic with the action type and id, then starts it; a null id is passed
        // through as given.
        val actionStatistic = ActionStatistic.newActionStatistic()
        actionStatistic.addType(record).addId(id).start()
    }

}

/*
 * Immersive feed video controller that keeps its bottom bar hidden and shows a full-width panel
 * with its own play button and an optional full-screen link. It also lowers the music stream near
 * the end of a clip. Progress ticks pass the remaining seconds to scheduleHide, which halves the
 * system stream inside the configured window and mutes the player in the last second; onBuffering,
 * onSeekStart and onDetachedFromWindow give the level back. volume holds the user's stream level.
 * shouldReceiverChangeVolume stops onVolumeChanged from saving the halved level in its place, and
 * hasChangeVolumeLastSeconds marks that the player also needs its volume back.
 */
package com.tortemex.news2.widget.controller

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tortemex.news2.R
import com.tortemex.news2.bean.video.VideoInfo
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.AppConfig
import unnamed.AppLogger

@NBSInstrumented
class VideoImmersionListController : VideoImmersionTopController {
    constructor(context: Context, needThumb: Boolean, showMiniSeekBar: Boolean) : this(context, null, needThumb, showMiniSeekBar)

    constructor(context: Context, attrs: AttributeSet?, needThumb: Boolean, showMiniSeekBar: Boolean) : super(context, attrs, needThumb, showMiniSeekBar) {
        if (audioManager == null) {
            audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        // Captured once here and refreshed by onVolumeChanged; this is the level later halved and
        // restored.
        volume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        hideDelay = longTimeout
    }

    override fun getNormalLayout(): View {
        return inflater.inflate(R.layout.controller_immersion_normal_layout, null)
    }

    override fun getBottomLayout(): View {
        return inflater.inflate(R.layout.controller_immersion_bottom_layout, null)
    }

    /**
     * Set when the stream was halved or the player muted in the final seconds. onBuffering
     * restores the volume when this is set.
     */
    var volume = 0
    var hasChangeVolumeLastSeconds = false
    /**
     * True from the first halving until onBuffering or restoreStreamVolume puts volume back on the
     * stream.
     */
    var shouldReceiverChangeVolume = false

    //controller_immersion_normal_layout
    override fun initLayout() {
        super.initLayout()
        val bottom = findViewById<View>(R.id.ll_bottom) as LinearLayout?
        bottom?.visibility = View.GONE
        val immersionFull = findViewById<View>(R.id.layout_immersion_full) as LinearLayout?
        immersionFull?.visibility = View.VISIBLE
    }

    override fun initClickListener() {
        super.initClickListener()
        // Both casts are non-null, so the layout must contain these two views or this throws.
        val immersionPlay = findViewById<View>(R.id.img_video_immersion_play) as ImageView
        immersionPlay.setOnClickListener(this)
        val fullscreen = findViewById<View>(R.id.full_video) as TextView
        fullscreen.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        super.onClick(v)
        when (v?.id) {
            com.calrebex.news.R.id.img_video_immersion_play -> {
                //toggle button状态
                if (playbackStopped) {
                    //生成新布局
                    this.initBottomLayout()
                    refreshStartButton()
                    val immersionFull = findViewById<View>(R.id.layout_immersion_full) as LinearLayout?
                    immersionFull?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                } else {
                    togglePlayPause()
                    refreshStartButton()
                }
                // Either branch ends with showControls, which keeps the panel visible and the
                // bottom bar hidden.
                showControls()
            }
            com.calrebex.news.R.id.full_video -> {
                // The full-screen link only reports onVisibilityChanged(false) here, and only when
                // a listener is set.
                if (null != controllerListener) {
                    controllerListener!!.onVisibilityChanged(false)
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onVolumeChanged() {
        super.onVolumeChanged()
        // While the controller itself has lowered the stream, the saved level is left alone, so a
        // restore returns to the user's level rather than the halved one.
        if (!shouldReceiverChangeVolume && audioManager != null) {
            volume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
    }

    override fun setVideoInfo(info: VideoInfo?) {
        super.setVideoInfo(info)
        val fullscreen = findViewById<View>(R.id.full_video) as TextView?
        if (null != fullscreen) {
            // videoInfo!! throws if super leaves videoInfo null; the link shows only when
            // showFullIcon is exactly "1".
            fullscreen.visibility = if ("1" == videoInfo!!.showFullIcon) View.VISIBLE else View.GONE
        }
    }

    override fun onPrepared() {
        super.onPrepared()
        // Once playback is ready, both the bottom bar and the panel are hidden.
        var bottom : LinearLayout? = findViewById<View>(R.id.ll_bottom) as LinearLayout?
        if (null != bottom)
            bottom.visibility = View.GONE
        var fullview = findViewById<View>(R.id.layout_immersion_full) as LinearLayout?
        if (null != fullview)
            fullview.visibility = View.GONE
    }

    override fun updateProgress() {
        super.updateProgress()
        if (player != null) {
            val current = player!!.getCurrentPosition()
            val duration = player!!.getDuration()
            if(current > 0 && duration > 0)
                // Whole seconds left, truncated: duration 30500 and position 27000 give 3. A
                // position or duration not above 0 skips the call.
                scheduleHide(((duration-current)/1000).toInt())
        }
    }

	fun scheduleHide(remainingSeconds:Int) {
		// Runs on every tick, so inside the window setStreamVolume is sent again each time with
		// the same value. Example: previewVolumeDownSeconds 5 and volume 9. At 3 s left the stream
		// goes to Math.round(4.5f) = 5; at 0 s the player is muted and the stream stays at 5. A
		// setting below 1 turns this off.
		if (videoInfo != null && AppConfig.previewVolumeDownSeconds >= 1 && remainingSeconds < AppConfig.previewVolumeDownSeconds) {
			if (remainingSeconds < 1) {
				// Muting touches only the player, so shouldReceiverChangeVolume is not set on this
				// path.
				player!!.setVolume(0f)
				hasChangeVolumeLastSeconds = true
			} else {
                shouldReceiverChangeVolume = true
                hasChangeVolumeLastSeconds = true
                audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume/2f), 0)
                AppLogger.verbose("bigImgPreview", "$remainingSeconds===${Math.round(volume/2f)}")
            }
		}
	}

    override fun onBuffering() {
        super.onBuffering()
        // Restores the player and the saved stream level only after a change in the final
        // seconds. Clearing the flag lets onVolumeChanged track again.
        if (hasChangeVolumeLastSeconds) {
            player!!.setVolume(1f)
            audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
            hasChangeVolumeLastSeconds = false
        }
        // Cleared on every buffering, even when nothing was restored.
        shouldReceiverChangeVolume = false
    }

    // A pause inside the fade window gives the music stream its saved level back; after a resume
    // the next progress tick halves it again.
    override fun onSeekStart() {
        super.onSeekStart()
        restoreStreamVolume()
    }

    // Scrolled away or released before the end, the player leaves the window with this controller.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        restoreStreamVolume()
    }

    /**
     * Puts back only the stream level. The player volume and hasChangeVolumeLastSeconds stay as
     * they are, so a player muted in the last second stays muted until onBuffering.
     */
    private fun restoreStreamVolume() {
        if (shouldReceiverChangeVolume) {
            audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
            shouldReceiverChangeVolume = false
        }
    }

    override fun resetControls() {
        super.resetControls()
        if (null != startButton) {
            // The inherited startButton is kept hidden here, in showControls and in
            // showControlsFor.
            startButton!!.setVisibility(View.GONE)
        }
        var bottom : LinearLayout? = findViewById<View>(R.id.ll_bottom) as LinearLayout?
        if (null != bottom)
            bottom.visibility = View.GONE
        // The panel comes back only while flowToast is GONE.
        if (flowToast.visibility == View.GONE) {
            var immersionFull : LinearLayout? = findViewById<View>(R.id.layout_immersion_full) as LinearLayout?
            if (null != immersionFull)
                immersionFull.visibility = View.VISIBLE
        }
    }

    override fun applyMuteVolume() {
        super.applyMuteVolume()
        val bottom = findViewById<View>(R.id.ll_bottom) as LinearLayout?
        if (null != bottom) {
            bottom.visibility = View.GONE
        }
    }

    override fun hideControls() {
        super.hideControls()
        var bottom : LinearLayout? = findViewById<View>(R.id.ll_bottom) as LinearLayout?
        bottom?.visibility = View.GONE
        var immersionFull : LinearLayout? = findViewById<View>(R.id.layout_immersion_full) as LinearLayout?
        if (null != immersionFull)
            immersionFull.visibility = View.GONE
    }

    override fun showControls() {
        super.showControls()
        if (null != startButton) {
            startButton!!.setVisibility(View.GONE)
        }
        val bottom = findViewById<View>(R.id.ll_bottom) as LinearLayout?
        if (null != bottom) {
            bottom.visibility = View.GONE
        }
        // Unlike resetControls and showControlsFor, this shows the panel without checking
        // flowToast.
        val immersionFull = findViewById<View>(R.id.layout_immersion_full) as LinearLayout?
        if (null != immersionFull) {
            immersionFull.visibility = View.VISIBLE
        }
    }

    override fun showControlsFor(timeoutIn: Int) {
        super.showControlsFor(timeoutIn)
        if (null != startButton) {
            startButton!!.setVisibility(View.GONE)
        }
        var bottom = findViewById<View>(R.id.ll_bottom) as LinearLayout?
        if (null != bottom) {
            bottom.visibility = View.GONE
        }
        if (flowToast.visibility == View.GONE) {
            var immersionFull = findViewById<View>(R.id.layout_immersion_full) as LinearLayout?
            if (null != immersionFull)
                immersionFull.visibility = View.VISIBLE
        }
    }
    /**
     * Replaces the parent's icon logic without calling super. It looks up the panel's play button
     * and label by id and sets image and text from player.isPlaying; with no player nothing
     * changes.
     */
    override fun refreshStartButton() {
        if (player != null) {
            if (player!!.isPlaying) {
                // This local shadows the inherited startButton field, which stays untouched.
                var startButton = findViewById<View>(R.id.img_video_immersion_play) as ImageView?
                if (null != startButton) {
                    startButton.setImageResource(R.drawable.video_immersion_pause)
                }
                var text = findViewById<View>(R.id.txt_video_immersion_play) as TextView?
                if (null != text) {
                    text.text = mContext.getText(R.string.video_pause)
                }
            } else {
                var startButton = findViewById<View>(R.id.img_video_immersion_play) as ImageView?
                if (null != startButton) {
                    startButton.setImageResource(R.drawable.video_immersion_play)
                }
                var text = findViewById<View>(R.id.txt_video_immersion_play) as TextView?
                if (null != text) {
                    text.text = mContext.getText(R.string.video_play)
                }
            }
        }
    }
}

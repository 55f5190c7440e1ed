/*
 * Immersive list video controller built on VideoImmersionTopController. It inflates its own
 * layouts and binds a play/pause button and a full-version button. As playback callbacks arrive,
 * it keeps the bottom bar hidden and shows or hides the immersion layer. It also lowers the sound
 * near the end of a video. onProgressUpdated works out the seconds left, and setPreviewVolume
 * either halves the system music volume or mutes the player. onVideoEnded restores both. `volume`
 * holds the baseline system level, and it is refreshed on resume unless the controller itself
 * changed it.
 */
package com.tortemex.news2.widget

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tortemex.news2.R
import com.tortemex.news2.bean.VideoInfo
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import unnamed.AppConfig
import unnamed.LogUtil
import unnamed.VideoPlayer

@NBSInstrumented
class VideoImmersionListController(context: Context, attrs: AttributeSet?, needThumb: Boolean, showMiniSeekBar: Boolean) : VideoImmersionTopController(context, attrs, needThumb, showMiniSeekBar) {


    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, false)
    constructor(context: Context, needThumb: Boolean, showMiniSeekBar: Boolean) : this(context, null, needThumb, showMiniSeekBar)
    constructor(context: Context, attrs: AttributeSet?, showMiniSeekBar: Boolean) : this(context, attrs, false, showMiniSeekBar)

    // 是否在播放结束前的最后几秒改变过音量
    var hasChangeVolumeLastSeconds = false
    // 系统当前音量
    var volume = 0
    // 自身正在调整音量时为true，此时不再记录系统音量
    var shouldReceiverChangeVolume = false

    /**
     * Reuses an audioManager the superclass may already have set, otherwise gets the system
     * service. The music volume read here is the baseline that onVideoEnded restores.
     */
    init {
        audioManager = if (audioManager != null) {
            audioManager
        } else {
            mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        volume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    override fun getNormalLayout(): View {
        val view = inflater.inflate(R.layout.controller_immersion_normal_layout, null)
        return view
    }

    override fun getBottomLayout(): View {
        return inflater.inflate(R.layout.controller_immersion_bottom_layout, null)
    }
    /**
     * 初始化各控件,重置样式
     */
    override fun setupViews() {
        // Once the parent has built the views, the bottom bar is hidden and the immersion layer
        // shown. `?.` skips any view the layout lacks.
        super.setupViews()
        val llBottom = findViewById<LinearLayout>(R.id.ll_bottom)
        llBottom?.visibility = View.GONE
        val layoutImmersionFull = findViewById<LinearLayout>(R.id.layout_immersion_full)
        layoutImmersionFull?.visibility = View.VISIBLE
    }


    /**
     * 绑定控制器事件
     */
    override fun bindFlowControls() {
        super.bindFlowControls()

        // Because of `!!`, both ids must exist in the inflated layout, or binding throws.
        val imgVideoImmersionPlay: ImageView = findViewById(R.id.img_video_immersion_play)!!
        val imgVideoImmersionPlayVersion: ImageView = findViewById(R.id.img_video_immersion_full_version)!!
        imgVideoImmersionPlay.setOnClickListener(this)
        imgVideoImmersionPlayVersion.setOnClickListener(this)
    }


    override fun onClick(v: View?) {

        NBSActionInstrumentation.onClickEventEnter(v, this as View.OnClickListener)
        // The instrumentation enter and exit calls wrap the whole handler, and the parent's click
        // handling runs first.
        super.onClick(v)
        when (v?.id) {
            com.calrebex.news.R.id.img_video_immersion_play -> {
                // Pausing also clears the layer tint that showReplayButton sets. In both cases
                // updateStartButton reads the player's state to pick the icon and text, and
                // onVideoStarted then re-shows the immersion layer.
                if(isPlaying){
                    pauseVideo()
                    updateStartButton(false)
                    val layoutImmersionFull = findViewById<LinearLayout>(R.id.layout_immersion_full)
                    layoutImmersionFull?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                }else{
                    playVideo()
                    updateStartButton(false)
                }
                onVideoStarted()
            }
            // With a null listener the full-version tap does nothing.
            com.calrebex.news.R.id.img_video_immersion_full_version -> listener?.onFullClick()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onVideoResumed() {
        super.onVideoResumed()
        // While setPreviewVolume has lowered the system volume, the halved level is not read back
        // as the new baseline. The flag is cleared only in onVideoEnded.
        if (!shouldReceiverChangeVolume && audioManager != null) {
            volume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
    }

    /**
     * 设置video信息
     *
     * @param videoInfo 视频信息
     */

    override fun setVideoInfo(videoInfo: VideoInfo?) {
        super.setVideoInfo(videoInfo)
        val layoutVideoFullVersion = findViewById<RelativeLayout>(R.id.layout_video_full_version)
        // The full-version area shows only when showFullIcon is exactly "1"; null or any other
        // value hides it. It reads the videoInfo that super just stored.
        layoutVideoFullVersion?.visibility = if ("1" == this.videoInfo.showFullIcon) View.VISIBLE else View.GONE
    }


    override fun onVideoReset() {
        super.onVideoReset()
        val llBottom = findViewById<LinearLayout>(R.id.ll_bottom)
        llBottom?.visibility = View.GONE
        val layoutImmersionFull = findViewById<LinearLayout>(R.id.layout_immersion_full)
        layoutImmersionFull?.visibility = View.GONE
    }

    /**
     * 视频进度更新
     */
    override fun onProgressUpdated() {
        super.onProgressUpdated()
        val player: VideoPlayer = player ?: return
        val curDuration = player.currentPosition
        val totalDuration = player.duration

        // Skipped until position and duration are both known. For example, a total of 30000 ms
        // with 27500 played gives 2500 / 1000 = 2 seconds, since the division truncates.
        if (curDuration > 0 && totalDuration > 0) {
            val previewSeconds = ((totalDuration - curDuration) / 1000).toInt()
            //更新音量控件
            setPreviewVolume(previewSeconds)
        }
    }

    /**
     * 设置预览音量
     *
     * @param previewSeconds 距离播放结束的秒数
     */
    fun setPreviewVolume(previewSeconds: Int) {
        // A threshold below 1 turns this off. This runs on every progress tick. With a threshold
        // of 3 and a baseline of 7, 2 seconds left sets the system volume to round(3.5) = 4, and 0
        // seconds left mutes the player instead. The halving always uses the saved baseline, so
        // repeated ticks don't keep lowering it.
        if (videoInfo != null && AppConfig.previewThreshold >= 1 && previewSeconds < AppConfig.previewThreshold) {
            if (previewSeconds < 1) {
                player!!.volume = 0f
                // Both branches set this flag, which onVideoEnded checks before restoring.
                hasChangeVolumeLastSeconds = true
            } else {
                shouldReceiverChangeVolume = true
                hasChangeVolumeLastSeconds = true
                audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume.toFloat() / 2), 0)
                LogUtil.log("bigImgPreview", previewSeconds.toString() + "===" + Math.round(volume.toFloat() / 2))
            }
        }
    }

    /**
     * 视频播放结束
     */
    override fun onVideoEnded() {
        super.onVideoEnded()
        // Full player volume and the saved system level are put back only if the volume was
        // lowered. Clearing shouldReceiverChangeVolume afterwards lets onVideoResumed record the
        // volume again.
        if (hasChangeVolumeLastSeconds) {
            player!!.volume = 1f
            audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
        }
        shouldReceiverChangeVolume = false
    }


    /**
     * 缓冲事件回调
     */
    override fun onBuffering() {
        super.onBuffering()
        lottieView?.visibility = View.GONE
        val llBottom = findViewById<LinearLayout>(R.id.ll_bottom)
        llBottom?.visibility = View.GONE
        // The immersion layer comes back only while flowToastView is GONE.
        if(flowToastView.visibility == View.GONE){
            val layoutImmersionFull = findViewById<LinearLayout>(R.id.layout_immersion_full)
            layoutImmersionFull?.visibility = View.VISIBLE
        }
    }

    override fun onVideoPaused() {
        super.onVideoPaused()
        val llBottom = findViewById<LinearLayout>(R.id.ll_bottom)
        llBottom?.visibility = View.GONE
    }

    override fun onVideoStopped() {
        // Stopping hides both the bottom bar and the immersion layer, while pausing hides only the
        // bottom bar.
        super.onVideoStopped()
        val llBottom = findViewById<LinearLayout>(R.id.ll_bottom)
        llBottom?.visibility = View.GONE
        val llTop = findViewById<LinearLayout>(R.id.layout_immersion_full)
        llTop?.visibility = View.GONE
    }
    override fun onVideoStarted() {
        super.onVideoStarted()
        lottieView?.visibility = View.GONE

        val llBottom = findViewById<LinearLayout>(R.id.ll_bottom)
        llBottom?.visibility = View.GONE
        val layoutImmersionFull = findViewById<LinearLayout>(R.id.layout_immersion_full)
        layoutImmersionFull?.visibility = View.VISIBLE
    }

    override fun onPlaybackProgress(progress: Int) {
        super.onPlaybackProgress(progress)
        lottieView?.visibility = View.GONE
        val llBottom = findViewById<LinearLayout>(R.id.ll_bottom)
        llBottom?.visibility = View.GONE
        if(flowToastView.visibility == View.GONE){
            val layoutImmersionFull = findViewById<LinearLayout>(R.id.layout_immersion_full)
            layoutImmersionFull?.visibility = View.VISIBLE
        }
    }

    override fun showReplayButton() {
        // Switches to the replay icon and text and tints the layer. A later play tap clears the
        // tint.
        findViewById<ImageView>(R.id.img_video_immersion_play)?.setImageResource(R.drawable.video_immersion_replay)
        findViewById<TextView>(R.id.txt_video_immersion_play)?.text = mContext.getText(R.string.replay)
        val layoutImmersionFull = findViewById<LinearLayout>(R.id.layout_immersion_full)
        layoutImmersionFull?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_30212223))
    }

    override fun updateStartButton(animated: Boolean) {
        // Without a player the button is left as it is.
        if (player != null) {
            if (player!!.isPlaying) {
                findViewById<ImageView>(R.id.img_video_immersion_play)?.setImageResource(R.drawable.video_immersion_pause)
                findViewById<TextView>(R.id.txt_video_immersion_play)?.text = mContext.getText(R.string.video_pause)
            } else {
                findViewById<ImageView>(R.id.img_video_immersion_play)?.setImageResource(R.drawable.video_immersion_play)
                findViewById<TextView>(R.id.txt_video_immersion_play)?.text = mContext.getText(R.string.video_play)
            }
        }
    }

}

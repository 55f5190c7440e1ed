/*
 * Base immersion controller on top of VideoListController that sets a dark placeholder, resumes on
 * attach and uses the long hide delay. It reports control visibility to controllerListener as
 * onRotationChanged. It releases the lock on reconnect or once the traffic state is applied, and
 * on disconnect it applies that state a second later unless traffic tips are off. The start button
 * shows a pause or play background, and the seek thumb swaps between pressed and normal drawables.
 */
package com.tortemex.news2.widget.controller

import android.content.Context
import android.net.NetworkInfo
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.tortemex.news2.R
import com.tortemex.news2.bean.video.VideoInfo
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.AppConfig
import unnamed.AppSettings
import unnamed.ViewUtils

@NBSInstrumented
open class VideoImmersionTopController : VideoListController {
    constructor(context: Context, needThumb: Boolean, showMiniSeekBar: Boolean) : this(context, null, needThumb, showMiniSeekBar)

    constructor(context: Context, attrs: AttributeSet?, needThumb: Boolean, showMiniSeekBar: Boolean) : super(context, attrs, needThumb, showMiniSeekBar, true) {
        resumeOnAttach = true
        hideDelay = longTimeout
    }

    override fun getNormalLayout(): View {
        return inflater.inflate(R.layout.controller_detail_normal_layout, null)
    }

    override fun initLayout() {
        super.initLayout()
        setPlaceDefaultDrawable(R.drawable.list_dark_video_default_drawable)
        if (context != null) {
            titleText.setTextColor(context.resources.getColor(R.color.color_E6E6E6))
        }
    }

    override fun initClickListener() {
        super.initClickListener()
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        super.onClick(v)
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun setVideoInfo(info: VideoInfo?) {
        super.setVideoInfo(info)
    }

    override fun onConnected(info: NetworkInfo?) {
        super.onConnected(info)
        if (null != controllerListener) {
            controllerListener!!.onLockChanged(false)
        }
    }

    override fun onDisconnected(info: NetworkInfo?) {
        super.onDisconnected(info)
        if (AppConfig.trafficTipsDisabled) {
            return
        }
        // setSwitchedMuteVolume runs one second after the disconnect, from the handler, not during
        // this call.
        handler.postDelayed({ setSwitchedMuteVolume() }, 1000)
    }

    override fun setSwitchedMuteVolume() {
        super.setSwitchedMuteVolume()
        // Records under have_shown_traffic_tips that the traffic notice has been shown.
        AppSettings.putBoolean(mContext, "have_shown_traffic_tips", true)
        refreshStartButton()
        if (null != controllerListener) {
            // Same unlock as onConnected, so the lock is released whether the network returns or
            // the switched state is applied.
            controllerListener!!.onLockChanged(false)
        }
    }

    override fun hideControls() {
        super.hideControls()
        if (null != controllerListener) {
            controllerListener!!.onRotationChanged(false)
        }
    }

    override fun showControls() {
        super.showControls()
        if (null != controllerListener) {
            controllerListener!!.onRotationChanged(true)
        }
    }

    override fun onPrepared() {
        super.onPrepared()
    }

    override fun onBuffering() {
        super.onBuffering()
        ViewUtils.setViewVisibility(playEndLayout, View.GONE)
    }

    /**
     * Overrides without super and sets a background resource, not an image;
     * VideoImmersionListController replaces this again with its own button lookup.
     */
    override fun refreshStartButton() {
        if (player != null && startButton != null) {
            // The icon is left as is while startButton is animating.
            if (!startButton!!.isAnimating) {
                if (player!!.isPlaying) {
                    startButton!!.setBackgroundResource(R.drawable.video_immersion_pause)
                } else {
                    startButton!!.setBackgroundResource(R.drawable.video_immersion_play)
                }
            }
        }
    }

    override fun initMiniSeekBar() {
        super.initMiniSeekBar()
        // The pressed thumb is set at init and stays until the first onSeekStop switches to the
        // normal one.
        seekBar.thumb = ContextCompat.getDrawable(mContext, R.drawable.ivideo_immersion_seek_thumb_pressed)
    }

    override fun onSeekStop(position: Long) {
        super.onSeekStop(position)
        seekBar.thumb = ContextCompat.getDrawable(mContext, R.drawable.ivideo_immersion_seek_thumb)
    }
}

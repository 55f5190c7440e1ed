/*
 * Controller for an immersive list video that hides the full-screen and back buttons and puts a
 * mobile-data tips layer (flow_lin) over the player. One second after the network connects, it
 * checks the have_shown_traffic_tips preference. If that is unset, the layer is shown and playback
 * paused. Tapping flow_btn sets the preference, hides the layer and starts the video. setVideoInfo
 * fills the layer's text with the formatted file size, and each show or hide of the layer is
 * reported to mControllerListener when one is set.
 */
package com.tortemex.news2.widget

import android.content.Context
import android.net.NetworkInfo
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.tortemex.news2.R
import com.tortemex.news2.bean.VideoInfo
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import unnamed.FileSizeUtils
import unnamed.PreferenceUtil

@NBSInstrumented
open class VideoImmersionTopController : VideoListController {

    companion object {

        // Consumes all touches so the traffic tips layer blocks the views below it
        private val TouchConsumer: View.OnTouchListener = View.OnTouchListener { _, _ -> true }
    }

    constructor(context: Context, attrs: AttributeSet)
        : super(context, attrs)

    constructor(context: Context, needThumb: Boolean, showMiniSeekBar: Boolean)
            : super(context, needThumb, showMiniSeekBar)

    constructor(context: Context, attrs: AttributeSet?, needThumb: Boolean, showMiniSeekBar: Boolean)
            : super(context, attrs, needThumb, showMiniSeekBar) {
        // Only this constructor turns on mImmersionMode; the other two leave whatever value the
        // base class gives it.
        mImmersionMode = true
    }

    override fun getNormalLayout(): View {
        return mInflater.inflate(R.layout.controller_detail_normal_layout, null)
    }

    override fun setupViews() {
        super.setupViews()
        setPlaceDefaultDrawable(R.drawable.list_dark_video_default_drawable)
        context?.let {
            mTitleView.setTextColor(it.resources.getColor(R.color.color_E6E6E6))
        }
        // Runs after super.setupViews() so the base views exist; the back button is hidden again
        // after each start, stop and reset.
        mFullScreenBtn.visibility = View.GONE
        mBackBtn.visibility = View.GONE
    }

    override fun bindFlowControls() {
        super.bindFlowControls()
        findViewById<Button>(R.id.flow_btn).setOnClickListener(this)
        // Swallowing every touch on the tips layer keeps taps from reaching the player controls
        // underneath while it is visible.
        findViewById<RelativeLayout>(R.id.flow_lin).setOnTouchListener(TouchConsumer)
    }

    override fun onClick(v: View?) {
        // The instrumentation enter and exit calls bracket the whole handler, including
        // super.onClick.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        super.onClick(v)
        val viewId = v?.id
        if (viewId != null && viewId == com.calrebex.news.R.id.flow_btn) {
            val flowLinLayout = findViewById<RelativeLayout>(R.id.flow_lin)
            flowLinLayout.visibility = View.GONE
            // With this flag stored, later showTrafficTipsIfNeeded calls keep the layer hidden, so
            // the tips show until the user confirms once.
            PreferenceUtil.put(mContext, "have_shown_traffic_tips", true)
            startVideo(true)
            updateStartButton(false)
            if (mControllerListener != null) {
                mControllerListener.onTrafficTipsVisibilityChanged(false)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun setVideoInfo(info: VideoInfo?) {
        super.setVideoInfo(info)
        // format receives the size even when info is null; an empty result selects the text that
        // has no size in it.
        val fileSize = FileSizeUtils.format(info?.fileSize)
        if (TextUtils.isEmpty(fileSize)) {
            val flowTv = findViewById<TextView>(R.id.flow_tv)
            flowTv.text = resources.getString(R.string.mobile_play_layout_text_flow_empty)
        } else {
            val flowTv = findViewById<TextView>(R.id.flow_tv)
            val template = resources.getString(R.string.mobile_play_layout_text_flow)
            // The template's format specifier receives the already formatted size string.
            val text = String.format(template, fileSize)
            flowTv.text = text
        }
    }

    override fun onNetworkChanged(networkInfo: NetworkInfo?) {
        super.onNetworkChanged(networkInfo)
        val flowLinLayout = findViewById<RelativeLayout>(R.id.flow_lin)
        // Any network change hides the tips layer; onNetworkConnected decides again after its
        // one-second delay.
        flowLinLayout.visibility = View.GONE
        if (mControllerListener != null) {
            mControllerListener.onTrafficTipsVisibilityChanged(false)
        }
    }

    override fun onNetworkConnected(networkInfo: NetworkInfo?) {
        super.onNetworkConnected(networkInfo)
        mHandler.postDelayed(java.lang.Runnable { showTrafficTipsIfNeeded() }, 1000L)
    }

    override fun showTrafficTipsIfNeeded() {
        super.showTrafficTipsIfNeeded()
        // The toast-style flow view is hidden on every call; the full tips layer replaces it when
        // the preference is unset.
        mFlowToastView.visibility = View.GONE
        if (!PreferenceUtil.getBoolean(mContext, "have_shown_traffic_tips", false)) {
            val flowLinLayout = findViewById<RelativeLayout>(R.id.flow_lin)
            flowLinLayout?.visibility = View.VISIBLE
            // Playback stays paused under the tips until flow_btn is tapped, which calls
            // startVideo(true) in onClick.
            pauseVideo()
            updateStartButton(false)
            if (mControllerListener != null) {
                mControllerListener.onTrafficTipsVisibilityChanged(true)
            }
        } else {
            val flowLinLayout = findViewById<RelativeLayout>(R.id.flow_lin)
            flowLinLayout?.visibility = View.GONE
            if (mControllerListener != null) {
                mControllerListener.onTrafficTipsVisibilityChanged(false)
            }
        }
    }

    override fun onVideoStopped() {
        super.onVideoStopped()
        // The back button is re-hidden after each base state change, and the listener gets false
        // here and true in onVideoStarted.
        mBackBtn.visibility = View.GONE
        if (mControllerListener != null) {
            mControllerListener.onPlayStateChanged(false)
        }
    }

    override fun onVideoStarted() {
        super.onVideoStarted()
        mBackBtn.visibility = View.GONE
        if (mControllerListener != null) {
            mControllerListener.onPlayStateChanged(true)
        }
    }

    override fun onVideoReset() {
        super.onVideoReset()
        mBackBtn.visibility = View.GONE
    }

    /**
     * 更新播放控件状态
     */
    override fun updateStartButton(isPlaying: Boolean) {
        // Nothing changes when mPlayer or mStartBtn is null or mStartBtn.d() returns true.
        if (mPlayer == null || mStartBtn == null || mStartBtn.d()) {
            return
        }

        // Both branches choose by mPlayer.isPlaying(): the pause drawable while the player plays,
        // the play drawable otherwise.
        if (!isPlaying) {
            if (mPlayer.isPlaying()) {
                mStartBtn.setBackgroundResource(R.drawable.video_immersion_pause)
            } else {
                mStartBtn.setBackgroundResource(R.drawable.video_immersion_play)
            }
        } else if (mPlayer.isPlaying()) {
            mStartBtn.setBackgroundResource(R.drawable.video_immersion_pause)
        } else {
            mStartBtn.setBackgroundResource(R.drawable.video_immersion_play)
        }
    }
}

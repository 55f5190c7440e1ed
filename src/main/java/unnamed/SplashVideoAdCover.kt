/*
 * Plays a splash ad whose content is a cached video file in a VideoView. playCover finds or
 * inflates the video container and passes the VideoView to playVideo. playVideo checks the cached
 * file, reads the video size from one frame, sizes the view to cover the available area and starts
 * muted playback. Once the player is prepared, the fragment's remaining and total seconds decide
 * whether to seek forward so the video matches the elapsed countdown. Missing views, a missing
 * file, an unreadable size and player errors are reported through listener.onLoadFailed, and
 * release stops playback and detaches the view and its listeners.
 */
package unnamed

import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.VideoView
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit
import com.tortemex.news2.fragment.SplashWebAdFragment
import com.calrebex.news.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.File

@NBSInstrumented
class SplashVideoAdCover(
        fragment: SplashWebAdFragment?,
        private val view: View?,
        private val coverUnit: SplashCoverUnit?,
        private val clickConfig: SplashCoverController?,
        private val listener: SplashAdListener?,
        private val fullScreen: Boolean
) : SplashAdRender(fragment, view, coverUnit, listener), View.OnClickListener {
    private var videoView: VideoView? = null
    private var contentLayout: RelativeLayout? = null

    override fun getView(): View? {
        return view
    }

    override fun getCoverUnit(): SplashCoverUnit? {
        return coverUnit
    }

    override fun getListener(): SplashAdListener? {
        return listener
    }

    /**
     * Clicks are taken on the separate video_click_cover view, not on the VideoView; any missing
     * view leads to onLoadFailed, and the return inside the inner let skips that call on success.
     */
    override fun playCover(coverUnit: SplashCoverUnit) {
        view?.let {
            contentLayout = view.findViewById(R.id.rl_ad_content)
            val videoContainer: View? = ViewUtils.findOrInflateView(view, R.id.splash_ad_img_video_vs, R.id.splash_video_container)
            videoContainer?.let {
                videoView = it.findViewById(R.id.splash_ad_vv)
                videoView?.let { videoView ->
                    val cover = view.findViewById<View>(R.id.video_click_cover)
                    playVideo(videoView, coverUnit)
                    cover.setOnClickListener(this)
                    return
                }
            }
        }
        listener?.onLoadFailed()
    }

    /**
     * 播放视频文件
     *
     * @param videoView 播放控件
     * @param coverUnit 广告实体
     */
    private fun playVideo(videoView: VideoView, coverUnit: SplashCoverUnit) {
        val dirStr: String = SplashAdHelper.getSplashCacheDir()
        val dir = File(dirStr)
        val adId: String? = coverUnit.adAction?.adId

        // Without an adId there is no cache folder to look in, so the ad fails before any view
        // work.
        if (TextUtils.isEmpty(adId)) { //非正常的广告内容
            listener?.onLoadFailed()
            return
        }

        val adDir = File(dir, adId!!)
        val videoFile: File? = SplashAdHelper.getVideoFile(adDir)
        if (videoFile == null || !videoFile.exists()) {  //视频文件不存在
            listener?.onLoadFailed()
            return
        }
        // onVideoStart is signalled before the size check below, so a size failure reaches the
        // listener after onVideoStart.
        listener?.onVideoStart()
        var videoWidth = 0
        var videoHeight = 0
        // The width and height of the frame from frameAtTime serve as the video size; if reading
        // fails they stay 0 and the else branch reports failure.
        var retr = MediaMetadataRetriever()
        try {
            retr.setDataSource(videoFile.absolutePath)
            val frame = retr.frameAtTime
            if (frame != null) {
                videoWidth = frame.width
                videoHeight = frame.height
                AppLogger.verbose("splash ad", "videoWidth=$videoWidth,videoHeight=$videoHeight")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Released in finally so the retriever is freed whether or not reading the frame
            // threw.
            try {
                retr.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val windowWidth = DensityUtil.getScreenWidth(getFragment()?.context)
        val windowHeight = SplashAdHelper.getAvailableHeight(getFragment()?.activity)
        AppLogger.verbose("splash ad", "windowWidth:$windowWidth,windowHeight:$windowHeight")
        // Only the video sizes and the window height are checked here; windowWidth is used as it
        // is.
        if (videoWidth > 0 && videoHeight > 0 && windowHeight > 0) {
            // The content stays hidden while the player prepares; the prepared listener makes it
            // visible again only in its early-return branch.
            contentLayout?.apply { visibility = View.INVISIBLE }

            // 根据当前布局的方式来判断是否需要裁剪视频的尺寸
            if (fullScreen) {
                fitVideoSize(videoView, videoWidth, videoHeight, windowWidth, windowHeight)
            } else {
                // With a non-full-screen layout and a unit that is not full screen, the content
                // sits above the logo layout and the video is fitted to the window height minus
                // dip2px(156f); in every other case it is fitted to the whole window.
                if (!coverUnit.isFullScreen) {//如果样式是非全屏的样式，允许视频区域在logo的上方
                    val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.splash_logo_layout)
                    contentLayout?.layoutParams = layoutParams

                    val logoOffsetHeight = windowHeight - DensityUtil.dip2px(156f)
                    fitVideoSize(videoView, videoWidth, videoHeight, windowWidth, logoOffsetHeight)
                    showLogo()
                } else {
                    fitVideoSize(videoView, videoWidth, videoHeight, windowWidth, windowHeight)
                }
            }

            // Runs once the player is prepared; volume 0 on both channels keeps the ad silent.
            videoView.setOnPreparedListener { mp ->
                mp.setVolume(0f, 0f)
                var lastShowCount = 0
                getFragment()?.let {
                    lastShowCount = it.getRemainingSeconds()
                }

                // With no fragment attached, the defaults are 0 remaining and 5 total seconds, and
                // 0 remaining takes the early-return branch below.
                var showCount = 5
                getFragment()?.let {
                    showCount = it.getTotalSeconds()
                }

                // When remaining or total is not positive, or remaining exceeds total, the content
                // is shown and onCoverUnit is reported without a start or seek here.
                if (lastShowCount <= 0 || showCount <= 0 || showCount < lastShowCount) {//未开始播放
                    contentLayout?.apply { visibility = View.VISIBLE }
                    listener?.onCoverUnit(coverUnit)
                    return@setOnPreparedListener
                }

                if (!videoView.isPlaying) {
                    try {
                        videoView.start()
                        val durationMs = mp.duration
                        // Example: 5 s total and 3 s remaining give 2000 ms, used only if the
                        // video lasts longer than that; equal total and remaining give 0, which
                        // skips the seek.
                        val seekToMs = (showCount - lastShowCount) * 1000
                        if (seekToMs >= 1 && durationMs > seekToMs) {//根据总时长、经过时间，计算seekTo的时间点，防止seekTo后到达尾部
                            videoView.seekTo(seekToMs)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Player errors are reported as load failures.
            videoView.setOnErrorListener(MediaPlayer.OnErrorListener { mp, what, extra ->
                listener?.onLoadFailed()
                false
            })
            // The path is set after both listeners, so the prepared and error callbacks are
            // already in place when preparation begins.
            videoView.setVideoPath(videoFile.absolutePath)
            videoView.start()

            //在样式1时加载动画
            if (fullScreen) {
                // Full-screen mode animates only for the cached type "linkplayvideo".
                if (TextUtils.equals(SplashAdHelper.getCachedAdType(coverUnit), "linkplayvideo")) {
                    loadAnim(coverUnit)
                }
            }
        } else {
            AppLogger.verbose("splash ad", "get video/window  size fail")
            listener?.onLoadFailed()
        }
    }

    /**
     * Center-crop: the larger of the two scale ratios makes the video fill both dimensions, and
     * negative margins center the overflow. Example with 1 dp = 3 px: a 720x1280 video in a
     * 1080x2160 window gives scale max(1.5, 1.6875) = 1.6875, a size of 1218x2163, left and right
     * margins of -69, and top and bottom margins of -1.
     */
    private fun fitVideoSize(videoView: View?, videoWidth: Int, videoHeight: Int, windowWidth: Int, windowHeight: Int) {
        if (videoView == null || videoHeight <= 0 || videoWidth <= 0) {
            return
        }

        //视频的宽高
        val videoWidthF = videoWidth.toFloat()
        val videoHeightF = videoHeight.toFloat()
        //计算可适应屏幕的缩放比例
        val scale = (windowWidth / videoWidthF).coerceAtLeast(windowHeight / videoHeightF)

        // The view's parent must use RelativeLayout params, or this cast throws.
        val layoutParams = videoView.layoutParams as RelativeLayout.LayoutParams
        //裁剪后视频的尺寸
        layoutParams.width = (videoWidthF * scale).toInt() + DensityUtil.dip2px(1f)
        layoutParams.height = (videoHeightF * scale).toInt() + DensityUtil.dip2px(1f)
        // Integer division halves the overflow, rounding toward zero, and the same value is used
        // on both sides.
        layoutParams.leftMargin = -((layoutParams.width - windowWidth) / 2)
        layoutParams.rightMargin = layoutParams.leftMargin
        layoutParams.topMargin = -((layoutParams.height - windowHeight) / 2)
        layoutParams.bottomMargin = layoutParams.topMargin
        videoView.layoutParams = layoutParams
    }

    /**
     * 资源释放
     */
    override fun release() {
        super.release()
        // The listeners are cleared and the view removed from its parent, so no prepared or error
        // callback reaches the listener after release.
        videoView?.let {
            it.stopPlayback()
            it.setOnCompletionListener(null)
            it.setOnPreparedListener(null)
            it.setOnErrorListener(null)
            ViewUtils.removeFromParent(it)
        }
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // Only clicks on the cover view count, and only when clickConfig reports the cover as
        // hidden; a null clickConfig ignores the click.
        if (v?.id == R.id.video_click_cover && clickConfig?.isCoverHidden() == true) {
            AppLogger.verbose("splash ad", "go page from native.")
            listener?.onVideoEnd()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

}

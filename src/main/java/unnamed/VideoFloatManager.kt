/*
 * Runs a single floating video window, keyed by TAG, that plays one video over other screens. show
 * checks overlay permission and, if it is missing, asks through a confirm dialog; buildFloatView
 * then places and creates the window through FloatWindow, and its onCreated callback starts
 * playback through playInFloat. The playerView and floatShown fields are shared by the window
 * callbacks and the public methods resumePlayback, showFloat, release, hide and dismiss.
 * playInFloat does nothing until the layout action has bound playerView.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Build
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.controller.PhoenixTvLiveMiniController
import com.tortemex.news2.widget.videofloat.easyfloat.enums.ShowPattern
import com.tortemex.news2.widget.videofloat.easyfloat.enums.SidePattern
import com.calrebex.news.R
import java.util.LinkedList
import kotlin.math.min

/**
 * The lint warning is suppressed because this object keeps a View in playerView; onDismiss and
 * release set it back to null.
 */
@SuppressLint("StaticFieldLeak")
object VideoFloatManager {
    private const val TAG = "VideoFloatView"

    /**
     * Bound by the layout action and found again under R.id.root_view by resumePlayback and
     * showFloat when null; onDismiss and release clear it.
     */
    private var playerView: MediaPlayerFrameLayout? = null
    /**
     * The video last passed to show; the dialog listeners run later and read their statistics id
     * from here.
     */
    private var videoInfo: VideoInfo? = null

    /**
     * Set true when playInFloat starts playback; onHide overwrites it with whether the player was
     * playing, so onShow resumes only what was playing before the hide.
     */
    private var floatShown = false

    /**
     * Stores videoInfo first so both dialog listeners report the same id.
     */
    fun show(context: ContextWrapper, videoInfo: VideoInfo?) {
        this.videoInfo = videoInfo
        if (OverlayPermissionUtil.canDrawOverlays(context)) {
            buildFloatView(context, videoInfo)
        } else {
            // Without permission a confirm dialog appears: the positive button builds the window
            // and logs popagree, while the negative one only logs popdisagree.
            DialogHelper.createConfirmDialog(
                context, "开通悬浮窗功能", "需要您在系统设置中手动开启系统权限后才能使用悬浮窗播放功能", "开启", "暂不开启",
                DialogInterface.OnClickListener { dialog, _ ->
                    buildFloatView(context, videoInfo)
                    ActionStatistic.newActionStatistic().addId(this.videoInfo?.statisticID).addType(StatisticUtil.StatisticRecordAction.popagree).start()
                },
                DialogInterface.OnClickListener { dialog, _ ->
                    ActionStatistic.newActionStatistic().addId(this.videoInfo?.statisticID).addType(StatisticUtil.StatisticRecordAction.popdisagree).start()
                }
            )
        }
    }

    private fun buildFloatView(activity: ContextWrapper, videoInfo: VideoInfo?) {
        // 通用导航栏高度
        val navigationHeight = DeviceInfoUtils.getNavigationBarHeight(VideoUtils.asActivity(activity))
        // These two heights become the top and bottom limits passed to location below.
        val statusBarHeight = DeviceInfoUtils.dpToPx(activity, 44f)
        val bottomBarHeight = DeviceInfoUtils.dpToPx(activity, 49f)
        // Bottom bar plus a 16:9 video 0.256 of screen width tall; e.g. at 1080px wide and density
        // 3: 147 + 1080*0.256*9/16 ≈ 302.5px.
        val floatHeight =
            bottomBarHeight + DeviceInfoUtils.getScreenWidth(activity) * 0.256f * 9 / 16

        // Starts the window that far above the screen bottom, e.g. 2340 - 302.5 = 2037.5, and
        // moves it up by the navigation bar height when the Activity shows one.
        var yPos = DeviceInfoUtils.getScreenHeight(activity) - floatHeight.toFloat()
        // The context is unwrapped to its Activity the same way as for the navigation bar height.
        val hostActivity = VideoUtils.asActivity(activity)
        if (hostActivity != null && DeviceInfoUtils.hasNavigationBarOnActivity(hostActivity))
            yPos -= navigationHeight

        val margin = DeviceInfoUtils.dpToPx(activity, 8f)
        // Left edge at 0.744 of screen width minus the margin, e.g. 1080*0.744 - 24 = 779.5; with
        // the 0.256 width set by adjustSize, the right edge sits one margin in from the screen
        // edge.
        var xPos =
            DeviceInfoUtils.getScreenWidth(activity) * 0.744f - margin
        FloatWindow
            .with(activity.applicationContext)
            .tag(TAG)
            .sidePattern(SidePattern.RESULT_HORIZONTAL)
            .offset(xPos.toInt(), yPos.toInt())
            .draggable(true)
            .animated(false)
            .showPattern(ShowPattern.FOREGROUND)
            .filter(null)
            .filterClasses(arrayOf())
            .location(
                margin,
                statusBarHeight,
                DeviceInfoUtils.getScreenWidth(activity) - margin,
                DeviceInfoUtils.getScreenHeight(activity) - bottomBarHeight
            )
            .layout(R.layout.video_float_layout, object : ViewAction {
                // playInFloat returns early until this has set playerView.
                override fun run(view: View) {
                    playerView = view.findViewById(R.id.video_float_normal)
                }

            })
            .callback(object : FloatViewCallback {
                // Playback starts whatever isCreated reports.
                override fun onCreated(isCreated: Boolean, msg: String?, view: View?) {
                    AppLogger.verbose(TAG, "isCreated:${isCreated}, msg:${msg}")
                    playInFloat(activity, videoInfo)
                }

                override fun onShow(view: View) {
                    AppLogger.verbose(TAG, "show")
                    // Resumes only if the player was playing at the last hide and is now paused;
                    // the live play button is hidden first.
                    if (playerView != null && floatShown) {
                        if (playerView?.isPlaying() == false) {
                            val mediaController = playerView?.getMediaController()
                            if (mediaController is PhoenixTvLiveMiniController) {
                                (mediaController as PhoenixTvLiveMiniController).hideLivePlayButton()
                            }
                            playerView?.resume()
                        }
                    }
                }

                override fun onHide(view: View) {
                    AppLogger.verbose(TAG, "hide")
                    if (playerView != null) {
                        // Records whether playback was running before the pause, so onShow knows
                        // whether to resume.
                        floatShown = playerView?.isPlaying() == true
                        playerView?.pause()
                    }
                }

                // Releases the player and resets the hide state, so a later window starts from
                // nothing.
                override fun onDismiss() {
                    AppLogger.verbose(TAG, "dismiss")
                    floatShown = false
                    if (playerView != null) {
                        playerView?.release()
                        playerView = null
                    }
                }

                override fun onTouch(view: View, event: MotionEvent) {
                    AppLogger.verbose(TAG, "touchEvent")
                }

                override fun onDrag(view: View, event: MotionEvent) {
                    AppLogger.verbose(TAG, "drag")
                }

                override fun onDragEnd(view: View) {
                    AppLogger.verbose(TAG, "dragEnd")
                }
            }).show()
    }

    /**
     * Does nothing unless the window is shown; otherwise it rebinds the player if needed, makes it
     * visible, resumes it and shows the window again.
     */
    fun resumePlayback() {
        if (!FloatWindow.isShow(TAG)) {
            return
        }
        val view = FloatWindow.getView(TAG)
        if (view != null) {
            if (playerView == null) {
                playerView = view.findViewById(R.id.root_view)
            }
            playerView?.visibility = View.VISIBLE

            val mediaController = playerView?.getMediaController()
            if (mediaController is PhoenixTvLiveMiniController) {
                (mediaController as PhoenixTvLiveMiniController).hideLivePlayButton()
            }
            playerView?.resume()

            FloatWindow.show(TAG)
        }
    }

    /**
     * Returns early without a video, without a bound player, or when the window is already shown
     * with playback started, so repeated calls do not restart the video.
     */
    fun playInFloat(context: ContextWrapper, videoInfo: VideoInfo?) {
        if (videoInfo == null || playerView == null) {
            return
        }
        if (isFloatShowing()) {
            return
        }
        floatShown = true

        val videoList = LinkedList<VideoInfo>()
        // Sets videoType on the caller's object itself, so the caller sees the changed type too.
        videoInfo.videoType = "video_phoenix_tv_live_mini"
        videoList.add(videoInfo)

        // The resize waits for the first layout, and only if the player's height is still zero or
        // less.
        adjustSize(playerView, 16f / 9f)
        playerView?.visibility = View.VISIBLE
        playerView?.setVideoList(videoList)

        // Posted to the view's queue; on API 21 and up it clips the player to 4dp rounded corners.
        playerView?.post(object : Runnable {
            override fun run() {
                playerView?.apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outlineProvider =
                            RoundOutlineProvider(DeviceInfoUtils.dpToPx(context, 4f).toFloat())
                        clipToOutline = true
                    }
                }
            }
        });
    }

    fun showFloat() {
        if (!FloatWindow.isShow(TAG)) {
            return
        }
        // Clearing this makes isFloatShowing false, so a following playInFloat is no longer
        // blocked.
        floatShown = false
        val view = FloatWindow.getView(TAG)
        if (view != null) {
            // Handler() uses the calling thread's Looper, so this must be called from a thread
            // that has one.
            Handler().post(object : Runnable {
                override fun run() {
                    if (playerView == null) {
                        playerView = view.findViewById(R.id.root_view)
                    }
                    playerView?.pause()

                    FloatWindow.show(TAG)
                }
            })
        }
    }

    /**
     * The statistic is sent before playerView is cleared, because reportStatistic reads it; the
     * window itself is removed 500 ms later.
     */
    fun release() {
        playerView?.release()
        reportStatistic()
        playerView?.visibility = View.GONE
        playerView = null

        floatShown = false
        Handler().postDelayed({
            FloatWindow.remove(TAG)
        }, 500)
    }

    fun hide() {
        FloatWindow.hide(TAG)
    }

    fun dismiss() {
        FloatWindow.dismiss(TAG)
    }

    /**
     * True only while the window is shown and floatShown marks playback as started or running at
     * the last hide.
     */
    fun isFloatShowing() = FloatWindow.isShow(TAG) && floatShown

    /**
     * Acts only on a group that is not laid out yet, and sizes it then. Width is 0.256 of the
     * shorter screen side and height is width divided by the ratio; e.g. a shorter side of 1080
     * gives 276 wide and 276/(16/9) = 155 tall.
     */
    private fun adjustSize(group: ViewGroup?, original: Float) {
        if (group != null && group.height <= 0) {
            LayoutCallbackUtil.runOnFirstLayout(group, Runnable {
                val size = min(DeviceInfoUtils.getScreenWidth(group.context), DeviceInfoUtils.getScreenHeight(group.context))
                val layoutParams = group.layoutParams
                var width = (size * 0.256f).toInt()
                if (width > size) {
                    width = size
                }
                if (width > 0) {
                    layoutParams.width = width
                    layoutParams.height = (width / original).toInt()
                    group.layoutParams = layoutParams
                }
            })
        }
    }

    /**
     * Sends a record only while a player is bound and it returns a statistics manager.
     */
    private fun reportStatistic() {
        val playerView = playerView ?: return

        playerView.getVideoStatisticManager()?.sendRecord(
            "phlive_detail",
            "",
            "auto",
            "",
            ""
        )
    }
}

/*
 * Gathers diagnostic context for video playback and sends it as a JSON error report when asked.
 * Callers add timestamped entries to actionLog through appendLog and the network callbacks, and
 * set the current video and player info. reportError takes a snapshot of all of this, together
 * with app, device, network and logcat data, and builds a VideoPlayErrorBean on an IO coroutine.
 * It then passes the JSON to HttpReportLogUtil. Callers and the report coroutine share actionLog,
 * so every read and write of it holds a lock on the builder itself.
 */
package unnamed

import android.content.Context
import android.net.NetworkInfo
import android.os.Build
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.activity.DocDetailActivity
import com.tortemex.news2.activity.IfengTabMainActivity
import com.tortemex.news2.activity.ShortVideoDetailActivity
import com.tortemex.news2.activity.VideoCollectionDetailActivity
import com.tortemex.news2.activity.VideoDetailActivity
import com.tortemex.news2.activity.VideoImmersionActivity
import com.tortemex.news2.bean.VideoPlayErrorBean
import com.tortemex.news2.bean.report.ALevelInfo
import com.tortemex.news2.bean.report.BLevelInfo
import com.tortemex.news2.bean.report.CLevelInfo
import com.tortemex.news2.bean.report.VideoInfoForReport
import com.tortemex.news2.bean.report.VideoPlayerInfoForReport
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.util.logreport.CustomError
import com.tortemex.news2.util.logreport.HttpReportLogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date

class VideoErrorReporter(private var context: Context?) :
    NetworkListener {
    private val tag = VideoErrorReporter::class.java.simpleName
    /**
     * The trailing space in the pattern separates the time from the message text. The formatter is
     * used only inside the actionLog lock.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss ")
    private val actionLog = StringBuilder()
    private var videoInfo: VideoInfo? = null
    private var videoPlayerInfo: VideoPlayerInfoForReport? = null

    fun appendLog(string: String) {
        synchronized(actionLog) {
            // Each entry starts on a new line with the wall-clock time, for example " \n 14:03:07
            // [onDisconnected]". The log only grows, and each report includes all of it.
            actionLog.append(" \n ").append(timeFormat.format(Date())).append(string)
        }
    }

    fun setVideoInfo(videoInfo: VideoInfo?) {
        this.videoInfo = videoInfo
    }

    fun setVideoPlayerInfo(videoPlayerInfo: VideoPlayerInfoForReport?) {
        this.videoPlayerInfo = videoPlayerInfo
    }

    fun reportError(customError: CustomError) {
        // Nothing is reported while offline, and the error is not queued for later.
        if (!NetworkUtil.isNetworkAvailable()) return
        // A new scope is made for each call. Any exception while building or sending is caught and
        // printed, so that report is simply lost.
        CoroutineScope(DispatcherProvider.io()).launch {
            try {
                val bean = VideoPlayErrorBean().apply {
                    setVideoInfo(buildVideoInfoReport())
                    // The log is copied under the lock, so appends made while the report is being
                    // built do not interleave with the copy.
                    setActionLinked(synchronized(actionLog) { actionLog.toString() })
                    setaLevelInfo(buildALevelInfo())
                    setActivityClassName(getActivityName())
                    setbLevelInfo(buildBLevelInfo())
                    setcLevelInfo(buildCLevelInfo())
                    setVideoPlayerInfo(this@VideoErrorReporter.videoPlayerInfo)
                }
                // If serialization returns null, nothing is logged or sent.
                JsonUtil.toJson(bean)?.let {
                    AppLogger.verbose(tag, it)
                    HttpReportLogUtil.reportCustom(customError, it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Maps player info codes to readable labels. Only 703 and 10001 include extra. An unmapped
     * code keeps both raw values, for example what=5, extra=-3 gives " 5 , -3".
     */
    fun describePlayerInfo(what: Int, extra: Int): String {
        return when (what) {
            800 -> "BAD_INTERLEAVING"
            801 -> "NOT_SEEKABLE"
            802 -> "METADATA_UPDATE"
            900 -> "TIMED_TEXT_ERROR"
            700 -> "VIDEO_TRACK_LAGGING"
            701 -> "BUFFERING_START"
            702 -> "BUFFERING_END"
            703 -> "NETWORK_BANDWIDTH: $extra"
            901 -> "UNSUPPORTED_SUBTITLE"
            902 -> "SUBTITLE_TIMED_OUT"
            1 -> "UNKNOWN"
            2 -> "STARTED_AS_NEXT"
            3 -> "VIDEO_RENDERING_START >>"
            10001 -> "VIDEO_ROTATION_CHANGED: $extra"
            10002 -> "AUDIO_RENDERING_START"
            10003 -> "AUDIO_DECODED_START"
            10004 -> "VIDEO_DECODED_START"
            10005 -> "OPEN_INPUT"
            10006 -> "FIND_STREAM_INFO"
            10007 -> "COMPONENT_OPEN"
            10008 -> "VIDEO_SEEK_RENDERING_START"
            10009 -> "AUDIO_SEEK_RENDERING_START"
            10100 -> "MEDIA_ACCURATE_SEEK_COMPLETE"
            else -> String.format(" %s , %s", what.toString(), extra.toString())
        }
    }

    /**
     * The listed activities yield fixed string literals. Any other context yields its runtime
     * simple class name through a non-local return, and a null context yields null.
     */
    private fun getActivityName(): String? {
        return context?.let {
            when (it) {
                is IfengTabMainActivity -> {
                    "IfengTabMainActivity"
                }
                is VideoDetailActivity -> {
                    "VideoDetailActivity"
                }
                is VideoCollectionDetailActivity -> {
                    "VideoCollectionDetailActivity"
                }
                is ShortVideoDetailActivity -> {
                    "ShortVideoDetailActivity"
                }
                is VideoImmersionActivity -> {
                    "VideoImmersionActivity"
                }
                is DocDetailActivity -> {
                    "DocDetailActivity"
                }
                else -> {
                    return it.javaClass.simpleName
                }
            }
        }
    }

    /**
     * With no video info set, an empty report object with default fields is returned.
     */
    private fun buildVideoInfoReport(): VideoInfoForReport {
        return VideoInfoForReport().apply {
            videoInfo?.let {
                this.title = it.title
                this.id = it.id
                this.url = it.url
                this.videoType = it.videoType
                this.adapterType = it.adapterType
                this.isVideoAutoPlay = it.isAutoPlayForLastDoc
                this.isSupportPreview = it.isSupportPreview
                this.wemediaName = it.wemediaName
                this.shareUrl = it.shareUrl
            }
        }
    }

    private fun buildALevelInfo(): ALevelInfo {
        return ALevelInfo().apply {
            // The fields are set in order. If one throws, the ones already set are kept and the
            // object is still returned.
            try {
                setAppLabel(IfengNewsApp.getInstance().buglyVersion)
                setErrorTime(DateUtil.DATE_TIME_FORMAT.format(Date()))
                // Uptime is now minus the app start time, so a start 90000 ms ago is passed as
                // 90000 to the formatter.
                setTotalRunningTime(
                    NewsTimeFormat.formatElapsedMillis(
                        System.currentTimeMillis() - IfengNewsApp.getInstance().appStartTime
                    ))
                setDevice(
                    DeviceUtil.getBrand() + " " + DeviceUtil.getModel() + " " + DeviceUtil.getOsVersion() + " " + Build.CPU_ABI)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun buildBLevelInfo(): BLevelInfo {
        return BLevelInfo().apply {
            setConfigIsDEGUG(AppConfig.DEBUG)
            setDebugMode(IfengNewsApp.getInstance().isDebugMode)
            setNetWork(NetworkUtil.getNetTypeName())
        }
    }

    suspend fun buildCLevelInfo(): CLevelInfo = withContext(DispatcherProvider.io()) {
        CLevelInfo().apply {
            // The log and the logcat capture share a budget of 20000 characters. A 1500-character
            // log leaves 18500 for logcat, and a log of 20000 or more gives a negative remainder,
            // which is clamped to 0.
            val remain: Int = 20000 - synchronized(actionLog) { actionLog.length }
            setzLogcat(CrashHandler.catchLogcat(0.coerceAtLeast(remain)))
        }
    }

    /**
     * Each network callback adds a fixed bracketed tag to the action log, so connectivity changes
     * appear in the next report.
     */
    override fun onDisconnected(state: NetworkInfo?) {
        appendLog("[onMobileConnected]")
    }

    override fun onConnected(state: NetworkInfo?) {
        appendLog("[onWifiConnected]")
    }

    override fun onStateChanged(state: NetworkInfo?) {
        appendLog("[onDisconnected]")
    }
}

/*
 * Collects the context around a video playback error and uploads it as a VideoPlayErrorBean.
 * Callers feed it state through setVideoInfo and setPlayerInfo. They also add timestamped lines
 * with appendLog, which the network callbacks use too, and can turn player info codes into text
 * with describeMediaInfo. reportError builds the bean on a background coroutine from that state,
 * app and device details, debug flags, network type and a logcat excerpt. It then logs the JSON
 * and uploads it under the given CustomError. logBuilder is shared between caller threads and that
 * coroutine, so every access to it is guarded by synchronized.
 */
package com.tortemex.news2.channel.util

import android.content.Context
import android.net.NetworkInfo
import android.os.Build
import com.tortemex.news2.Config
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
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.CoroutineBuilders
import unnamed.CoroutineDispatchers
import unnamed.CoroutineScopes
import unnamed.ConnectionUtils
import unnamed.LogUtil
import unnamed.DeviceUtil
import unnamed.DateUtil
import unnamed.JsonUtils
import unnamed.NetworkChangeListener
import unnamed.LogcatUtils
import unnamed.DurationUtils

class VideoErrorReporter(private var context: Context?) : NetworkChangeListener {

    private val tag = VideoErrorReporter::class.java.simpleName

    /**
     * SimpleDateFormat is used only inside appendLog's synchronized block, so calls to it never
     * overlap. The trailing space separates the time from the message.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss ")

    /**
     * An exception leaves later fields unset but still returns the object.
     */
    private fun buildALevelInfo(): ALevelInfo {
        val aLevelInfo = ALevelInfo()
        try {
            aLevelInfo.appLabel = IfengNewsApp.getInstance().getAppLabel()
            aLevelInfo.errorTime = DateUtil.DATE_TIME_FORMAT.format(Date())
            val totalRuningTime = System.currentTimeMillis() - IfengNewsApp.getInstance().launchTime
            aLevelInfo.totalRunningTime = DurationUtils.formatDuration(totalRuningTime)
            val device = DeviceUtil.getBrand() + " " + DeviceUtil.getDeviceModel() + " " + DeviceUtil.getSystemVersion() + " " + Build.CPU_ABI
            aLevelInfo.device = device
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return aLevelInfo
    }

    /**
     * Read when the reporting coroutine runs, not when reportError is called.
     */
    private var videoInfo: VideoInfo? = null

    private var playerInfo: VideoPlayerInfoForReport? = null

    /**
     * Only appended to and read, so it holds every entry since this reporter was created.
     */
    private val logBuilder = StringBuilder()

    /**
     * Returns null when context is null. The type checks run in order, so a subclass of a listed
     * activity reports that activity's name, and other contexts report their own simple class
     * name.
     */
    private fun resolveActivityName(): String? {
        var name: String? = null
        context?.let {
            name = when (it) {
                is IfengTabMainActivity -> "IfengTabMainActivity"
                is VideoDetailActivity -> "VideoDetailActivity"
                is VideoCollectionDetailActivity -> "VideoCollectionDetailActivity"
                is ShortVideoDetailActivity -> "ShortVideoDetailActivity"
                is VideoImmersionActivity -> "VideoImmersionActivity"
                is DocDetailActivity -> "DocDetailActivity"
                else -> it.javaClass.simpleName
            }
        }

        return name
    }

    private fun buildBLevelInfo(): BLevelInfo {
        val bLevelInfo = BLevelInfo()
        bLevelInfo.configIsDEGUG = Config.debugMode
        bLevelInfo.debugMode = IfengNewsApp.getInstance().isDebugMode()
        bLevelInfo.netWork = ConnectionUtils.getNetworkType()
        return bLevelInfo
    }

    /**
     * The logcat budget is 20000 minus the action log length, floored at 0. A 4500-char log gives
     * readLogcat(15500), and a 25000-char log gives readLogcat(0).
     */
    private suspend fun buildCLevelInfo(): CLevelInfo {

        return CoroutineBuilders.withContext(CoroutineDispatchers.backgroundDispatcher()) {
            val diffLength = (20000 - synchronized(logBuilder) { logBuilder.length }).coerceAtLeast(0)
            CLevelInfo().apply {
                zLogcat = LogcatUtils.readLogcat(diffLength)
            }
        }

    }

    /**
     * With no videoInfo set, an empty VideoInfoForReport is returned.
     */
    private fun buildVideoInfoForReport(): VideoInfoForReport {
        return VideoInfoForReport().apply {
            videoInfo?.let {
                title = it.title
                id = it.id
                url = it.url
                videoType = it.videoType
                adapterType = it.adapterType
                isVideoAutoPlay = it.isAutoPlayForLastDoc
                isSupportPreview = it.isSupportPreview
                wemediaName = it.wemediaName
                shareUrl = it.shareUrl
            }

        }
    }

    /**
     * The three network callbacks only add a marker line to the action log.
     */
    override fun onMobileConnected(network: NetworkInfo?) {
        appendLog("[onMobileConnected]")
    }

    override fun onDisconnected(network: NetworkInfo?) {
        appendLog("[onDisconnected]")
    }

    override fun onWifiConnected(network: NetworkInfo?) {
        appendLog("[onWifiConnected]")
    }

    /**
     * Each entry is " \n ", then the time, then s; a null s is appended as the text "null".
     */
    fun appendLog(s: String?) {
        synchronized(logBuilder) {
            logBuilder.append(" \n ").append(timeFormat.format(Date())).append(s)
        }
    }

    /**
     * Codes 10001 and 703 include extra in the text. Unlisted codes fall to the format, so what 5
     * with extra -1 gives " 5 , -1".
     */
    fun describeMediaInfo(what: Int, extra: Int): String {
        val msg = when (what) {
            1 -> "UNKNOWN"
            2 -> "STARTED_AS_NEXT"
            700 -> "VIDEO_TRACK_LAGGING"
            701 -> "BUFFERING_START"
            702 -> "BUFFERING_END"
            800 -> "BAD_INTERLEAVING"
            801 -> "NOT_SEEKABLE"
            802 -> "METADATA_UPDATE"
            900 -> "TIMED_TEXT_ERROR"
            901 -> "UNSUPPORTED_SUBTITLE"
            902 -> "SUBTITLE_TIMED_OUT"
            10001 -> "VIDEO_ROTATION_CHANGED: $extra"
            10002 -> "AUDIO_RENDERING_START"
            10003 -> "AUDIO_DECODED_START"
            10004 -> "VIDEO_DECODED_START"
            10005 -> "OPEN_INPUT"
            10006 -> "FIND_STREAM_INFO"
            10007 -> "COMPONENT_OPEN"
            10008 -> "VIDEO_SEEK_RENDERING_START"
            10009 -> "AUDIO_SEEK_RENDERING_START"
            3 -> "VIDEO_RENDERING_START >>"
            703 -> "NETWORK_BANDWIDTH: $extra"
            10100 -> "MEDIA_ACCURATE_SEEK_COMPLETE"
            else -> String.format(" %s , %s", what, extra)
        }
        return msg

    }

    /**
     * There is no once-only guard here, so each online call launches a new coroutine in a new
     * scope; offline calls return without reporting.
     */
    fun reportError(customError: CustomError) {
        if (!ConnectionUtils.isNetworkAvailable()) {
            return
        }

        CoroutineBuilders.launch(CoroutineScopes.createScope(CoroutineDispatchers.backgroundDispatcher())) {
            try {
                val bean = VideoPlayErrorBean()
                bean.videoInfo = buildVideoInfoForReport()
                // The snapshot is taken under the lock so a concurrent appendLog cannot change the
                // text mid-read.
                bean.actionLinked = synchronized(logBuilder) { logBuilder.toString() }
                bean.aLevelInfo = buildALevelInfo()
                bean.activityClassName = resolveActivityName()
                bean.bLevelInfo = buildBLevelInfo()
                // Suspends while logcat is read on the background dispatcher.
                bean.cLevelInfo = buildCLevelInfo()
                bean.videoPlayerInfo = playerInfo

                // A null JSON result is neither logged nor uploaded.
                val json = JsonUtils.toJson(bean)
                json?.let {
                    LogUtil.log(tag, it)
                    HttpReportLogUtil.reportLog(customError, json)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Kept until replaced; null makes later reports carry an empty video section.
     */
    fun setVideoInfo(d: VideoInfo?) {
        videoInfo = d
    }

    /**
     * Passed through unchanged into the report; null leaves videoPlayerInfo empty.
     */
    fun setPlayerInfo(e: VideoPlayerInfoForReport?) {
        playerInfo = e
    }


}

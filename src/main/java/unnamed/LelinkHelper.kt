/*
 * Sets up the casting SDK once and forwards its events to the app's callbacks. bindSdk must run
 * first: it registers the bind, browse, connect and play listeners and then binds with the
 * application context. startBrowse, stopBrowse, playMedia, stopPlay and unbindSdk call the SDK
 * singleton, and each catches and prints any exception instead of throwing it. The listeners log
 * SDK events and forward them to callback for device search and connection, or to playerCallback
 * for playback. Both fields are nullable and read when an event arrives, so events that come while
 * a field is null are dropped.
 */
package unnamed

import android.text.TextUtils
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.tortemex.news2.IfengNewsApp

/**
 * 乐播投屏sdk管理
 */
object LelinkHelper {

    /**
     * 监听回调
     */
    var callback: LelinkListener? = null

    /**
     * 播放状态回调
     */
    var playerCallback: PlayerCallback? = null

    /**
     * This is the same object that bindSdk hands to the SDK. It reports to callback and reads and
     * updates lastBrowseTime.
     */
    private val browseListener: IBrowseListener = BrowseResultListener

    /**
     * 乐播投屏连接回调
     */
    private val connectListener: IConnectListener = object : IConnectListener {
        override fun onConnect(lelinkServiceInfo: LelinkServiceInfo, connectType: Int) {
            AppLogger.verbose("LBSdkHelper", "connect  success   connectType:$connectType")
            callback?.onServiceAdded(lelinkServiceInfo)
        }

        // Maps what/extra to a message naming the device, and that message is only logged. Of
        // these cases only 212010 also calls callback.onStop. Unknown what codes give an empty
        // text.
        override fun onDisconnect(lelinkServiceInfo: LelinkServiceInfo, what: Int, extra: Int) {
            val text = when (what) {
                212012 -> "${lelinkServiceInfo.name}等待用户确认"
                212000 -> {
                    when (extra) {
                        212013 -> "${lelinkServiceInfo.name}连接被拒绝"
                        212014 -> "${lelinkServiceInfo.name}防骚扰响应超时"
                        212015 -> "${lelinkServiceInfo.name}已被加入投屏黑名单"
                        else -> "${lelinkServiceInfo.name}连接断开"
                    }
                }
                212010 -> {
                    // Extra 212018 selects the second message; any other extra selects the first.
                    val name = if (extra != 212018) {
                        "${lelinkServiceInfo.name}连接失败"
                    } else {
                        "${lelinkServiceInfo.name}不在线"
                    }
                    callback?.onStop()
                    name
                }
                else -> ""
            }
            AppLogger.verbose("LBSdkHelper", "disconnect  what:$what  extra:$extra  text:$text")
        }
    }

    /**
     * 播放状态回调
     */
    private val playListener: ILelinkPlayerListener = object : ILelinkPlayerListener {
        override fun onLoading() {
            AppLogger.verbose("LBSdkHelper", "OnLoading")
        }

        // Only start, pause, completion, stop and error events reach playerCallback.
        override fun onStart() {
            AppLogger.verbose("LBSdkHelper", "onStart")
            playerCallback?.onStart()
        }

        override fun onPause() {
            AppLogger.verbose("LBSdkHelper", "onPause")
            playerCallback?.onPause()
        }

        override fun onCompletion() {
            AppLogger.verbose("LBSdkHelper", "onCompletion")
            playerCallback?.onCompletion()
        }

        override fun onStop() {
            AppLogger.verbose("LBSdkHelper", "onStop")
            playerCallback?.onStop()
        }

        // Seek, info and volume events are logged only and are not forwarded. Position updates are
        // ignored entirely.
        override fun onSeekComplete(progress: Int) {
            AppLogger.verbose("LBSdkHelper", "onSeekComplete")
        }

        override fun onInfo(what: Int, extra: Int) {
            AppLogger.verbose("LBSdkHelper", "Info    what:$what  extra:$extra")
        }

        override fun onInfo(type: Int, s: String) {
            AppLogger.verbose("LBSdkHelper", "onInfo what:$type  extra:$s")
        }

        override fun onError(what: Int, extra: Int) {
            AppLogger.verbose("LBSdkHelper", "error   what:$what  extra:$extra")
            playerCallback?.onError()
        }

        override fun onVolumeChanged(percent: Float) {
            AppLogger.verbose("LBSdkHelper", "onVolumeChanged   v:$percent")
        }

        override fun onPositionUpdate(duration: Long, position: Long) {
        }
    }

    /**
     * 绑定SDK
     */
    fun bindSdk() {
        // The listeners are set on the builder before bindSdk() is called, so the bind result and
        // all later events already have a receiver.
        LelinkSourceSDK.getInstance()
                .setBindSdkListener(BindResultListener)
                .setBrowseResultListener(browseListener)
                .setConnectListener(connectListener)
                .setPlayListener(playListener)
                .setSdkInitInfo(IfengNewsApp.getInstance().applicationContext,
                        "YOUR_APP_ID", "YOUR_APP_SECRET")
                .bindSdk()
    }

    /**
     * 解绑SDK
     */
    fun unbindSdk() {
        try {
            LelinkSourceSDK.getInstance().unBindSdk()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Set by startBrowse and by the browse error path. BrowseResultListener drops errors within
     * 5000 ms of it. While it is still 0, the first error is always reported.
     */
    var lastBrowseTime: Long = 0

    /**
     * 搜索设备列表
     */
    fun startBrowse() {
        try {
            LelinkSourceSDK.getInstance().startBrowse()
            // The time is recorded only after startBrowse returns without throwing, so the 5000 ms
            // error window starts from a successful start.
            lastBrowseTime = System.currentTimeMillis()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 停止搜索设备
     */
    fun stopBrowse() {
        try {
            LelinkSourceSDK.getInstance().stopBrowse()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 断开设备连接
     */
    fun disconnect(info: LelinkServiceInfo?): Boolean {
        // A null info skips the SDK call. Otherwise the SDK's disconnect result goes only to the
        // log.
        if (info != null) {
            AppLogger.verbose("LBSdkHelper", "dis is :" + LelinkSourceSDK.getInstance().disconnect(info))
        }
        return false
    }

    /**
     * 播放url
     */
    fun playMedia(url: String?, serviceInfo: LelinkServiceInfo?) {
        AppLogger.verbose("LBSdkHelper", "url:" + url)
        // A null or empty url returns before the SDK is touched. serviceInfo is passed on as
        // given, even when it is null.
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            LelinkSourceSDK.getInstance().startPlayMediaImmed(serviceInfo, url, 102, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 停止播放
     */
    fun stopPlay() {
        try {
            LelinkSourceSDK.getInstance().stopPlay()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

package unnamed

import android.os.Handler
import android.os.Looper
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

/**
 * Searches cast devices through the Lelink SDK (LelinkHelper) and casts a video url to the device
 * picked: it connects, and once connected plays the url there. Its listeners are told on the main
 * thread.
 */
class DeviceSearchPresenter : LelinkListener {

    interface DeviceSearchListener {
        fun updateScanState()

        fun onDevicesFound(list: MutableList<LelinkServiceInfo>?)

        fun onCastSuccess()

        fun onCastFailed()
    }

    private val main = Handler(Looper.getMainLooper())
    private val listeners = ArrayList<DeviceSearchListener>()
    private var castUrl: String? = null

    fun addListener(listener: DeviceSearchListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /** Forgets a cast in progress and takes the SDK's events for this presenter. */
    fun reset() {
        castUrl = null
        LelinkHelper.callback = this
    }

    fun startSearch() {
        LelinkHelper.callback = this
        LelinkHelper.startBrowse()
    }

    fun castTo(url: String?, info: LelinkServiceInfo) {
        castUrl = url
        LelinkSourceSDK.getInstance().connect(info)
    }

    fun release() {
        LelinkHelper.stopBrowse()
        if (LelinkHelper.callback === this) {
            LelinkHelper.callback = null
        }
        listeners.clear()
        castUrl = null
    }

    override fun onServicesFound(services: List<LelinkServiceInfo>?) {
        val found = services?.toMutableList()
        main.post { listeners.toList().forEach { it.onDevicesFound(found); it.updateScanState() } }
    }

    /** The search has stopped. */
    override fun onStart() {
        main.post { listeners.toList().forEach { it.updateScanState() } }
    }

    override fun onError() {
        main.post { listeners.toList().forEach { it.updateScanState() } }
    }

    override fun onStateChanged(success: Boolean) {
    }

    /** Connected: the url waiting to be cast plays on the device. */
    override fun onServiceAdded(service: LelinkServiceInfo?) {
        val url = castUrl ?: return
        castUrl = null
        LelinkHelper.playMedia(url, service)
        main.post { listeners.toList().forEach { it.onCastSuccess() } }
    }

    /** The connection failed or the device is offline. */
    override fun onStop() {
        if (castUrl == null) return
        castUrl = null
        main.post { listeners.toList().forEach { it.onCastFailed() } }
    }

    companion object {
        @JvmStatic
        fun init() = LelinkHelper.bindSdk()

        @JvmStatic
        fun destroy() = LelinkHelper.unbindSdk()
    }
}

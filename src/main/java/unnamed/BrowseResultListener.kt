/*
 * Routes device search results from the casting SDK to LelinkHelper.callback by result code. 1
 * delivers the found list, 3 and -1 signal a start, and 2 reports an error. Any other code is only
 * logged.
 */
package unnamed

import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

/**
 * 乐播投屏搜索设备回调
 */
object BrowseResultListener : IBrowseListener {
    override fun onBrowse(resultCode: Int, list: List<LelinkServiceInfo>) {
        AppLogger.verbose("LBSdkHelper", "resultCode:" + resultCode + "size:" + list.size)
        when {
            1 == resultCode -> LelinkHelper.callback?.onServicesFound(list)
            3 == resultCode || -1 == resultCode -> {
                LelinkHelper.callback?.onStart()
            }
            2 == resultCode -> {
                // 距上次搜索不足5秒时不回调
                if (System.currentTimeMillis() - LelinkHelper.lastBrowseTime < 5000) {
                    return
                }
                LelinkHelper.callback?.onError()
                // Restarting the window here means a burst of errors is reported once per 5000 ms.
                LelinkHelper.lastBrowseTime = System.currentTimeMillis()
            }
        }
    }
}

/*
 * Logs the SDK bind result and passes it to LelinkHelper.callback, if one is set.
 */
package unnamed

import com.hpplay.sdk.source.api.IBindSdkListener

/**
 * 乐播投屏初始化回调
 */
object BindResultListener : IBindSdkListener {
    override fun onBindCallback(success: Boolean) {
        AppLogger.verbose("LBSdkHelper", "init result:$success")
        LelinkHelper.callback?.onStateChanged(success)
    }
}

package com.bytedance.ies.android.base.runtime.permission

import android.app.Fragment
import android.content.pm.PackageManager
import android.os.Build
import unnamed.PermissionCallback

class PermissionFragment : Fragment() {
    var callback: PermissionCallback? = null

    fun requestWithCallback(callback: PermissionCallback?, permissions: Array<String>) {
        this.callback = callback
        // Runtime permission requests exist only from API 23; on older versions permissions
        // are granted at install time, so the callback is told they are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, PermissionHelper.instance.generateRequestCode(permissions))
        } else {
            callback?.onGranted()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val cb = callback
        if (cb != null) {
            // A permission counts as denied if it has no matching result or a result equal to
            // PERMISSION_DENIED. An empty grantResults, as from a cancelled request, is reported
            // as denied.
            val deniedPermissions = permissions.filterIndexed { index, _ ->
                index >= grantResults.size || grantResults[index] == PackageManager.PERMISSION_DENIED
            }
            if (deniedPermissions.isNotEmpty() || grantResults.isEmpty()) {
                cb.onDenied(deniedPermissions.toTypedArray())
            } else {
                cb.onGranted()
            }
        }
    }
}

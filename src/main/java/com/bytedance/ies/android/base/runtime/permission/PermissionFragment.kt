package com.bytedance.ies.android.base.runtime.permission

import android.app.Fragment
import android.content.pm.PackageManager
import android.os.Build
import unnamed.PermissionCallback

class PermissionFragment : Fragment() {
    var callback: PermissionCallback? = null

    fun requestWithCallback(callback: PermissionCallback?, permissions: Array<String>) {
        this.callback = callback
        // Runtime permission requests exist only from API 23; on older versions nothing is
        // requested, so the callback is stored but never called.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, PermissionHelper.instance.generateRequestCode(permissions))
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
            // A permission counts as denied only if it has a matching result equal to
            // PERMISSION_DENIED. An empty grantResults, as from a cancelled request, yields no
            // denials and so reaches onGranted.
            val deniedPermissions = permissions.filterIndexed { index, _ ->
                index >= 0 && index < grantResults.size && grantResults[index] == PackageManager.PERMISSION_DENIED
            }
            if (deniedPermissions.isNotEmpty()) {
                cb.onDenied(deniedPermissions.toTypedArray())
            } else {
                cb.onGranted()
            }
        }
    }
}

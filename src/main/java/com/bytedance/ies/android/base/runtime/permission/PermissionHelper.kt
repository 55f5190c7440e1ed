package com.bytedance.ies.android.base.runtime.permission

/**
 * Hands out the request codes of the permission requests that PermissionFragment makes, one per
 * request, kept within the 8 bits a fragment's request code may use.
 */
class PermissionHelper private constructor() {
    private var lastCode = 0

    @Synchronized
    fun generateRequestCode(permissions: Array<String>): Int {
        lastCode = lastCode % 255 + 1
        return lastCode
    }

    companion object {
        val instance = PermissionHelper()
    }
}

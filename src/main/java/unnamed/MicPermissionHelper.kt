package unnamed

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Asks for the microphone on behalf of a room fragment and tells its callback what the user
 * decided; the fragment hands its permission results to [onRequestPermissionsResult].
 */
class MicPermissionHelper private constructor(
    private val activity: Activity?,
    private val fragment: Fragment,
    private val callback: PermissionCallback?,
    private val localCallback: LocalCallback?
) {

    /** Told only when the microphone is granted. */
    interface LocalCallback {
        fun hasPermission()
    }

    interface PermissionCallback {
        fun onGranted()

        fun onDenied()

        /** Denied with "don't ask again": the system will not ask any more. */
        fun onNeverAskAgain()

        /** The request ended without an answer. */
        fun onCancelled() {}

        /** The system prompt is about to show. */
        fun onBeforeRequest() {}
    }

    constructor(activity: Activity?, fragment: Fragment, callback: PermissionCallback) :
        this(activity, fragment, callback, null)

    constructor(activity: Activity?, fragment: Fragment, callback: LocalCallback) :
        this(activity, fragment, null, callback)

    fun hasPermission(): Boolean {
        val context = activity ?: fragment.context ?: return false
        return ContextCompat.checkSelfPermission(context, PERMISSION) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission() {
        if (!fragment.isAdded) {
            return
        }
        callback?.onBeforeRequest()
        fragment.requestPermissions(arrayOf(PERMISSION), REQUEST_CODE)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) {
            return
        }
        when {
            grantResults.isEmpty() -> callback?.onCancelled()
            grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                callback?.onGranted()
                localCallback?.hasPermission()
            }
            fragment.isAdded && !fragment.shouldShowRequestPermissionRationale(PERMISSION) -> callback?.onNeverAskAgain()
            else -> callback?.onDenied()
        }
    }

    companion object {
        private const val PERMISSION = Manifest.permission.RECORD_AUDIO
        const val REQUEST_CODE = 4101
    }
}

/*
 * Static checks that compare a type string with fixed literals using TextUtils.equals.
 * isVideoH5Type accepts three literals, including the one each narrower check tests, so every
 * match of a narrower check also matches it.
 */
package unnamed

import android.text.TextUtils

class VideoTypeChecks {

    companion object {
        @JvmStatic
        fun isVideoH5Type(type: String): Boolean {
            return TextUtils.equals("newvideoh5", type) || TextUtils.equals(
                "videoad_h5",
                type
            ) || TextUtils.equals("upVideoDownImage", type)
        }

        @JvmStatic
        fun isVideoAdH5Type(type: String): Boolean {
            return TextUtils.equals("videoad_h5", type)
        }

        @JvmStatic
        fun isNewVideoH5Type(type: String): Boolean {
            return TextUtils.equals("newvideoh5", type)
        }
    }
}

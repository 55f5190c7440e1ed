/*
 * Remembers a measured text width per view type and side, keyed to the current screen metrics so
 * that a different display yields a different key. Widths are kept in an in-memory map and also
 * written to a persisted setting. A lookup checks the map first, then parses the setting and
 * copies any hit back into the map. A width of 0 means nothing is known.
 */
package unnamed

import android.text.TextUtils
import com.tortemex.news2.IfengNewsApp

object NormalItemTextWidthUtil {

    private val TAG = NormalItemTextWidthUtil::class.java.simpleName
    private val widthCache = HashMap<String?, Int>()

    fun getCachedTextWidth(viewType: Int, isLeft: Boolean): Int {
        val key = buildCacheKey(viewType, isLeft)
        // A null key, which happens when the metrics lookup fails, skips the map and ends with 0.
        val cached = if (!TextUtils.isEmpty(key)) widthCache[key] else null
        if (cached != null) return cached

        val persistedWidth = parseCachedWidth(key)
        if (persistedWidth > 0) {
            widthCache[key] = persistedWidth
            return persistedWidth
        }
        return 0
    }

    fun cacheTextWidth(width: Int, viewType: Int, isLeft: Boolean) {
        if (width <= 0) return
        val key = buildCacheKey(viewType, isLeft)
        if (TextUtils.isEmpty(key)) return

        widthCache[key] = width
        // The stored value is the key immediately followed by the width digits, and
        // parseCachedWidth splits these apart again.
        AppSettings.setNormalItemTextWidth(key + width)
        AppLogger.error(TAG, "setLeftTextViewWidth : " + width)
    }

    private fun parseCachedWidth(key: String?): Int {
        if (TextUtils.isEmpty(key)) return 0

        val persistedWidth = AppSettings.getNormalItemTextWidth()
        if (TextUtils.isEmpty(persistedWidth) || !persistedWidth.contains(key!!)) return 0

        return try {
            // Splits on the key used as a regular expression. For stored "1108019203.0480true320",
            // the piece after the key is "320". Any parse or index failure returns 0.
            persistedWidth.split(Regex(key!!))[1].toInt()
        } catch (ex: Exception) {
            ex.printStackTrace()
            0
        }
    }

    private fun buildCacheKey(viewType: Int, isLeft: Boolean): String? {
        return try {
            val displayMetrics = DensityUtil.getDisplayMetrics(IfengNewsApp.getInstance())
            // Values are joined without separators. For example, view type 1, 1080x1920, density
            // 3.0, 480 dpi and left give "1108019203.0480true".
            viewType.toString() + displayMetrics.widthPixels + displayMetrics.heightPixels +
                displayMetrics.density + displayMetrics.densityDpi + isLeft
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }
}

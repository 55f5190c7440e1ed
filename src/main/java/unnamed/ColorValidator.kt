/*
 * Checks whether a string is a hex colour in the form #rrggbb or #aarrggbb, for example "#1A2B3C"
 * or "#FF1A2B3C".
 */
package unnamed

import android.text.TextUtils
import java.util.regex.Matcher
import java.util.regex.Pattern

class ColorValidator {
    // 匹配 #rrggbb 和 #aarrggbb 格式
    companion object {
        private var COLOR_PATTERN = "^#(([0-9a-fA-F]{6})|([0-9a-fA-F]{8}))$"

        fun isValidColor(colorStr: String?): Boolean {
            // Null and "" return false before the regex runs; "#FFF" also fails, because only 6 or
            // 8 digits match.
            if (TextUtils.isEmpty(colorStr)) {
                return false
            }
            val p: Pattern = Pattern.compile(COLOR_PATTERN);
            val m: Matcher = p.matcher(colorStr.toString())
            return m.matches()
        }
    }
}

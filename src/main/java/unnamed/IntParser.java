/*
 * Parses a decimal int from a string, returning the given default, or 0 when none is given, for
 * empty, null or unparsable input.
 */
package unnamed;

import android.text.TextUtils;

public class IntParser {

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int def) {
        int t = def;
        if (TextUtils.isEmpty(value)) {
            return t;
        }
        try {
            t = Integer.parseInt(value);
        } catch (Exception e) {
            // 解析失败时返回默认值
        }
        return t;
    }
}

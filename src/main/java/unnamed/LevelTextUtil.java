package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * The text of a user's level: its title when the server gives one, else "Lv" and the number.
 */
public class LevelTextUtil {

    public static String getLevelText(Context context, String level, String title) {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        if (TextUtils.isEmpty(level) || "null".equals(level)) {
            return "";
        }
        return "Lv" + level;
    }
}

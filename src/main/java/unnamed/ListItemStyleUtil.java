package unnamed;

import android.content.Context;

import com.calrebex.news.R;

/**
 * List item look: the title colour (dimmed once the doc was read) and the small video icon.
 */
public class ListItemStyleUtil {

    static final int COLOR_TITLE = 0xFF212223;
    static final int COLOR_TITLE_READ = 0xFF9A9A9E;

    /** Title colour of the doc aid: dimmed when it was read. */
    public static int getTitleColor(Context context, String aid) {
        return ReadTimingBridge.isRead(aid) ? COLOR_TITLE_READ : COLOR_TITLE;
    }

    /** The small icon shown beside items that carry a video. */
    public static int getVideoIconRes(Context context) {
        return R.drawable.video_tag;
    }
}

package unnamed;

import android.graphics.Color;

import com.calrebex.news.R;

/**
 * The state of a photo-text live (coming, on air, over) worked out from its times, with the text,
 * colour and icon it shows under; and the positions of the live and chat tabs of its pager.
 */
public class LiveStatusUtil {

    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_COMING = 1;
    public static final int STATUS_LIVE = 2;
    public static final int STATUS_OVER = 3;

    private static final int LIVE_TAB = 0;
    private static final int CHAT_TAB = 1;

    /** Coming before the start, on air until the end (both included), over after it. */
    public static int getLiveStatus(long now, long start, long end) {
        if (now < start) {
            return STATUS_COMING;
        }
        if (now <= end) {
            return STATUS_LIVE;
        }
        return STATUS_OVER;
    }

    public static String getStatusText(int status) {
        switch (status) {
            case STATUS_COMING:
                return "预告";
            case STATUS_LIVE:
                return "直播中";
            case STATUS_OVER:
                return "已结束";
            default:
                return "";
        }
    }

    /** Red while on air; on a video live's dark head the other states show white, else grey. */
    public static int getStatusColor(int status, boolean isVideo) {
        if (status == STATUS_LIVE) {
            return Color.parseColor("#F54343");
        }
        return isVideo ? Color.WHITE : Color.parseColor("#9A9A9A");
    }

    /** The on-air mark while on air; no icon (0) otherwise. */
    public static int getStatusIcon(int status, boolean isVideo) {
        if (status != STATUS_LIVE) {
            return 0;
        }
        return isVideo ? R.drawable.living_webp_night : R.drawable.living_webp;
    }

    public static boolean isLiveTab(int position) {
        return position == LIVE_TAB;
    }

    public static boolean isChatTab(int position) {
        return position == CHAT_TAB;
    }

    public static int getLiveTabIndex() {
        return LIVE_TAB;
    }

    public static int getChatTabIndex() {
        return CHAT_TAB;
    }
}

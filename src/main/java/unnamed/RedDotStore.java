/*
 * Holds the state behind the profile page's red-dot badges: an in-memory list of live messages,
 * plus flags and a timestamp in the "red_dot_record" shared preferences. The list is static and
 * lasts only as long as the process. The flags persist across launches and read as false until
 * first written. isSysMsgDue combines the stored show time with an entry time kept in the default
 * preferences to limit how often system message dots appear.
 */
package unnamed;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.UserMsgListItem;

import java.util.ArrayList;

/**
 * 我-接口返回系统消息小红点显示策略工具类
 *
 */
public class RedDotStore {

    /**
     * Shared by all callers; it grows only through addLiveMessage and is read out only as a copy.
     */
    private static ArrayList<UserMsgListItem> pendingMessages = new ArrayList<>();

    /**
     * 添加有效的直播消息
     *
     * @param item
     */
    public static void addLiveMessage(UserMsgListItem item) {
        // Null items and items that fail isValuedLiveMessage are dropped; duplicates are kept.
        if (item != null && item.isValuedLiveMessage()) {
            pendingMessages.add(item);
        }
    }

    /**
     * 是否存在已添加的消息
     *
     * @return boolean
     */
    public static boolean hasPendingMessages() {
        return !pendingMessages.isEmpty();
    }

    /** The live messages added while the message page was closed, oldest first. */
    public static ArrayList<UserMsgListItem> getPendingMessages() {
        // Returns a copy, so callers can change the result without touching the pending list.
        return new ArrayList<>(pendingMessages);
    }

    /**
     * 检查是否是默认头像
     *
     * @param avatar
     * @return
     */
    public static boolean isDefaultAvatar(String avatar) {
        // Exact string match against the two default avatar URLs; any other value, null included,
        // is not a default avatar.
        return "https://images.example/vusercenter/images/default_user_pic.gif".equals(avatar)
                || "https://images.example/vusercenter/images/default_headPortrait_1.jpg".equals(avatar);
    }

    /**
     * 保存个人中心小红点和观看记录是否显示的标识
     *
     * @param isShowed
     */
    public static void setMeRecordShowed(boolean isShowed) {
        // apply() writes to disk in the background, but reads in this process see the new value at
        // once.
        IfengNewsApp.getInstance().getSharedPreferences("red_dot_record", Activity.MODE_PRIVATE).edit()
                .putBoolean("me_red_dot_showed_record", isShowed).apply();
    }

    /**
     * 保存我的反馈是否已展示过的标示
     *
     * @param isShowed
     */
    public static void setFeedbackShowed(boolean isShowed) {
        IfengNewsApp.getInstance().getSharedPreferences("red_dot_record", Activity.MODE_PRIVATE).edit()
                .putBoolean("me_red_dot_showed_feedback", isShowed).apply();
    }

    /**
     * 读取我的反馈点击标示
     *
     * @return isShowed
     */
    public static boolean isFeedbackShowed() {
        return IfengNewsApp.getInstance().getSharedPreferences("red_dot_record", Activity.MODE_PRIVATE)
                .getBoolean("me_red_dot_showed_feedback", false);
    }

    /**
     * 保存消息小红点是否显示的标识
     *
     * @param isShowed
     */
    public static void setMsgShowed(boolean isShowed) {
        IfengNewsApp.getInstance().getSharedPreferences("red_dot_record", Activity.MODE_PRIVATE).edit()
                .putBoolean("me_red_dot_showed_msg", isShowed).apply();
    }

    /**
     * 读取消息小红点是否显示的标识
     *
     * @return isShowed
     */
    public static boolean isMsgShowed() {
        return IfengNewsApp.getInstance().getSharedPreferences("red_dot_record", Activity.MODE_PRIVATE)
                .getBoolean("me_red_dot_showed_msg", false);
    }

    /**
     * 保存系统消息最后显示时间
     *
     * @param time
     */
    public static void setSysMsgShowTime(long time) {
        // Stored in milliseconds; isSysMsgDue treats it as the last time a system message was
        // shown.
        IfengNewsApp.getInstance().getSharedPreferences("red_dot_record", Activity.MODE_PRIVATE).edit()
                .putLong("sys_msg_show_time", time).apply();
    }

    /**
     * 距进入时间与系统消息显示时间中较晚者是否已超过15分钟
     *
     * @param time
     * @return boolean
     */
    public static boolean isSysMsgDue(long time) {
        // Suppose the entry time is 1,000,000 and the show time is 1,500,000, so showedTime is
        // 1,500,000. Then time 2,400,001 is 900,001 ms later and returns true. With neither value
        // stored, showedTime is 0.
        long minute = 60000;
        final long entryTime = PreferenceManager.getDefaultSharedPreferences(IfengNewsApp.getInstance()).getLong("entryTime", 0);
        final long sysMsgShowTime = IfengNewsApp.getInstance().getSharedPreferences("red_dot_record", Activity.MODE_PRIVATE).getLong("sys_msg_show_time", 0);
        final long showedTime = Math.max(entryTime, sysMsgShowTime);
        // Compared in milliseconds, so any gap longer than 15 minutes returns true.
        // A gap of exactly 15 min or less returns false.
        return (time - showedTime) > 15 * minute;
    }
}

package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.statistics.ActionStatistic;

/**
 * Which forum posts the user liked, kept in the app's preferences: getLikeState answers "1" for a
 * liked post and "0" otherwise. recordAction reports the like action to statistics.
 */
public class LikeRecordUtil {

    private static final String PREFS = "post_like_records";

    private static SharedPreferences prefs() {
        return IfengNewsApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getLikeState(String postId) {
        if (TextUtils.isEmpty(postId)) {
            return "0";
        }
        return prefs().getBoolean(postId, false) ? "1" : "0";
    }

    public static void addLikeRecord(String postId) {
        if (!TextUtils.isEmpty(postId)) {
            prefs().edit().putBoolean(postId, true).apply();
        }
    }

    public static void removeLikeRecord(String postId) {
        if (!TextUtils.isEmpty(postId)) {
            prefs().edit().remove(postId).apply();
        }
    }

    /** Reports a like ("ding") or its undo on a post; undo is reported when add is false. */
    public static void recordAction(String type, String ref, String postId, boolean add, boolean immediately) {
        ActionStatistic.newActionStatistic().addTypeStr(type).addId(postId).addRef(ref)
                .addYn(add ? "yes" : "no").start();
    }
}

/*
 * Static helpers over one private preferences file, where each liked comment is a boolean key set
 * to true. Removing a like deletes the key, so a removed like and one never saved read the same.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;

/**
 * Which comments the user liked, kept in the app's preferences by comment id: getPraiseState
 * answers "1" for a liked comment and "0" otherwise.
 */
public class PraiseCache {

    private static final String PREFS = "comment_praise_records";

    private static SharedPreferences prefs() {
        return IfengNewsApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getPraiseState(String commentId) {
        // A null or empty id counts as not liked, and the preferences are not opened.
        if (TextUtils.isEmpty(commentId)) {
            return "0";
        }
        return prefs().getBoolean(commentId, false) ? "1" : "0";
    }

    public static void savePraise(CommentNewItemBean comment) {
        if (comment != null && !TextUtils.isEmpty(comment.getComment_id())) {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so a getPraiseState call right after already answers "1".
            prefs().edit().putBoolean(comment.getComment_id(), true).apply();
        }
    }

    public static void removePraise(String commentId) {
        if (!TextUtils.isEmpty(commentId)) {
            prefs().edit().remove(commentId).apply();
        }
    }
}

/*
 * Handles the server's answer to supporting a comment. The result is parsed as JSON, and only when
 * its code is 0 is the comment's clicked flag cleared and the comment list redrawn. A failed load
 * clears the flag without a redraw.
 */
package unnamed;

import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.bean.Comment;

import org.json.JSONObject;

/** The answer to a comment's support: code 0 clears the comment's pressed state and redraws the list. */
public class SupportCallback implements BeanLoadListener<String> {
    private final DetailCopyActivity activity;
    private final Comment comment;

    public SupportCallback(DetailCopyActivity activity, Comment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, String> task) {
        try {
            // A missing code reads as -1 and counts as a failure. A result that is not JSON
            // throws, and the catch returns, so in both cases the flag stays set.
            if (new JSONObject(task.getResult()).optInt("code", -1) != 0) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        comment.setClicked(false);
        // A null adapter skips the redraw; the flag has already been cleared either way.
        if (DetailCopyActivity.getCommentAdapter(activity) != null) {
            DetailCopyActivity.getCommentAdapter(activity).notifyDataSetChanged();
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, String> task) {
        comment.setClicked(false);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, String> task) {
    }
}

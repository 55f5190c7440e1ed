/*
 * Handles a tap on an article page's comment list. When the tapped row holds a Comment, that
 * comment becomes the reply target and the comment menu opens over the row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.bean.Comment;

/** A tapped comment row becomes the reply target and opens the comment menu. */
public class CommentItemClickListener implements AdapterView.OnItemClickListener {
    private final DetailCopyActivity activity;

    public CommentItemClickListener(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose item is not a Comment, null included, are ignored.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Comment) {
            Comment comment = (Comment) item;
            // The target is stored before the menu opens, so any menu action already sees this
            // comment.
            DetailCopyActivity.setReplyTarget(activity, comment);
            activity.showCommentMenu(view, comment);
        }
    }
}

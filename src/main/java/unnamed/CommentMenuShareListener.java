/*
 * Runs when the comment menu's share is tapped. It closes the menu and passes the comment to the
 * page's shareComment.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.bean.Comment;

/** The comment menu's share: closes the menu and shares the comment. */
public class CommentMenuShareListener implements View.OnClickListener {
    private final DetailCopyActivity activity;
    private final PopupWindow popupWindow;
    private final Comment comment;

    public CommentMenuShareListener(DetailCopyActivity activity, PopupWindow popupWindow, Comment comment) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // The menu is dismissed and the page's flag cleared before sharing starts.
        popupWindow.dismiss();
        DetailCopyActivity.setCommentMenuShown(activity, false);
        activity.shareComment(comment);
    }
}

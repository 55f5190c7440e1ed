/*
 * Runs when the comment menu's support is tapped. It closes the menu and sends a support request
 * for the comment through the page's comments manager.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.bean.Comment;

/** The comment menu's support: closes the menu and supports the comment. */
public class CommentMenuSupportListener implements View.OnClickListener {
    private final DetailCopyActivity activity;
    private final PopupWindow popupWindow;
    private final Comment comment;

    public CommentMenuSupportListener(DetailCopyActivity activity, PopupWindow popupWindow, Comment comment) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        DetailCopyActivity.setCommentMenuShown(activity, false);
        // The request carries the page's comments URL and the comment's id; SupportCallback
        // receives the page and the comment to handle the answer.
        DetailCopyActivity.getCommentsManager(activity).support(DetailCopyActivity.getCommentsUrl(activity),
                comment.getComment_id(), new SupportCallback(activity, comment));
    }
}

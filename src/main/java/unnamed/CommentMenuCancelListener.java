/*
 * Runs when the comment menu's cancel is tapped. It clears the comment's pressed state, marks the
 * menu as closed and dismisses the popup.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.bean.Comment;

/** The comment menu's cancel: closes the menu and clears the comment's pressed state. */
public class CommentMenuCancelListener implements View.OnClickListener {
    private final DetailCopyActivity activity;
    private final Comment comment;
    private final PopupWindow popupWindow;

    public CommentMenuCancelListener(DetailCopyActivity activity, Comment comment, PopupWindow popupWindow) {
        this.activity = activity;
        this.comment = comment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // The pressed state is reset first, so the row stops showing as selected once the menu
        // goes.
        comment.setClicked(false);
        // The page's flag is cleared so it no longer treats the menu as open.
        DetailCopyActivity.setCommentMenuShown(activity, false);
        popupWindow.dismiss();
    }
}

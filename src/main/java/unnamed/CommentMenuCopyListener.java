/*
 * Runs when the comment menu's copy is tapped. It closes the menu, puts the comment's text on the
 * clipboard and shows a toast confirming the copy.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.bean.Comment;

/** The comment menu's copy: puts the comment's text on the clipboard and closes the menu. */
public class CommentMenuCopyListener implements View.OnClickListener {
    private final DetailCopyActivity activity;
    private final PopupWindow popupWindow;
    private final Comment comment;
    private final View row;

    public CommentMenuCopyListener(DetailCopyActivity activity, PopupWindow popupWindow, Comment comment, View row) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.comment = comment;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed and the page's menu flag cleared before the copy.
        popupWindow.dismiss();
        DetailCopyActivity.setCommentMenuShown(activity, false);
        // The clipboard service comes from the activity and is used without a null check.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "comment" is only the clip's label; the comment's text is what gets copied.
        clipboard.setPrimaryClip(ClipData.newPlainText("comment", comment.getComment_contents()));
        // The toast is shown only after setPrimaryClip returns.
        ToastUtil.showToast(activity, "已复制");
    }
}

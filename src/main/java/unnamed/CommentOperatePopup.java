package unnamed;

import android.content.Context;
import android.view.View;

import com.tortemex.news2.comment.new_comment.CommentNewItemBean;

/**
 * The comment menu (copy, share, report, delete) under the names the post page uses: it is
 * {@link CommentPopupHelper}, told to an OnOperateListener.
 */
public class CommentOperatePopup extends CommentPopupHelper {

    public interface OnOperateListener {
        void copyClick(View v);

        void shareClick(View v);

        void reportClick(View v);

        void deleteClick(View v);

        void onDismiss();
    }

    public CommentOperatePopup(Context context) {
        super(context);
    }

    public void setOnOperateListener(final OnOperateListener listener) {
        setListener(new CommentMenuListener() {
            @Override
            public void copyClick(View v) {
                listener.copyClick(v);
            }

            @Override
            public void shareClick(View v) {
                listener.shareClick(v);
            }

            @Override
            public void reportClick(View v) {
                listener.reportClick(v);
            }

            @Override
            public void deleteClick(View v) {
                listener.deleteClick(v);
            }

            @Override
            public void onPopupDismissed() {
                listener.onDismiss();
            }
        });
    }

    /** Opens the menu over a comment's row for that comment. */
    public void show(View row, CommentNewItemBean bean) {
        showPopup(row, bean, false, false);
    }

    /** Opens the menu over view for the comment it last showed. */
    public void showForView(View view) {
        showPopup(view, getCommentBean(), false, false);
    }

    public void dismiss() {
        hide();
    }
}

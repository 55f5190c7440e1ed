/*
 * Callbacks for comment interactions: acting on or replying to a comment, expanding or collapsing
 * it, selecting or liking it, loading more comments, changing comment visibility and asking for a
 * refresh.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;

public interface CommentActionListener {

    void onCommentAction(View view, final CommentNewItemBean bean, final boolean isReply);

    void onCommentReply(View view, final CommentNewItemBean bean, final boolean isReply, final boolean backCancel);

    void onCommentToggle(View v, boolean isExpand);

    void onCommentSelected(CommentNewItemBean commentNewItemBean);


    void onCommentLiked(CommentNewItemBean comment, final boolean liked);

    void onMoreComments(MoreCommentItemBean data);


    void onCommentVisibility(boolean show, View view);


    void onCommentRefresh();
}

/*
 * Carries one comment submission: a key and parameters fixed at construction, plus an optional
 * comment item and extra text set afterwards.
 */
package unnamed;

import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;

public class CommentPostData {
    /**
     * commentKey and commentParams have no setters, so only the constructor assigns them.
     */
    private String commentKey;
    private CommentParamBean commentParams;
    /**
     * commentItem and extraText stay null until their setters are called.
     */
    private CommentNewItemBean commentItem;
    private String extraText;

    public CommentPostData(String commentKey, CommentParamBean commentParams) {
        this.commentKey = commentKey;
        this.commentParams = commentParams;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public String getCommentKey() {
        return commentKey;
    }

    public CommentParamBean getCommentParams() {
        return commentParams;
    }

    public CommentNewItemBean getCommentItem() {
        return commentItem;
    }

    public void setCommentItem(CommentNewItemBean commentItem) {
        this.commentItem = commentItem;
    }
}

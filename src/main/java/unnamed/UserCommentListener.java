package unnamed;

import android.view.View;

import com.tortemex.news2.usercenter.bean.UserCenterBean;
import com.tortemex.news2.usercenter.bean.UserCenterData;

/** What a row of the user's comment list ({@link CommentAdapter}) asks its page to do. */
public interface UserCommentListener {
    /** Reply to the row's comment; the listener is told when the reply is sent. */
    void onReply(UserCenterData comment, ReplyListener replyListener);

    /** Reply within the row's conversation (a tap on its replies). */
    void onReplyInConversation(UserCenterData comment, ReplyListener replyListener);

    /** Share the row's comment. */
    void onShare(UserCenterBean bean);

    /** Support the row's comment. */
    void onSupport(View view, UserCenterBean bean);

    /** Open the article the comment was written under. */
    void onOpenArticle(UserCenterBean bean);
}

package unnamed;

/**
 * What the comment writer is told after CommentSender posted a comment: it was taken, or it failed
 * with the server's code (115 not signed in, 117 no bound phone) and message.
 */
public interface CommentInputListener {

    void showCommentSent();

    void onSubmitFailed(int code, String msg);
}

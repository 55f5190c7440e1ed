/*
 * Callback contract with three methods: reply by id, dismiss, and delete by comment id.
 */
package unnamed;

public interface CommentCallback {

    void onReply(String replyId);

    void onDismiss2();

    void onDelete(String commentId);

}

package unnamed;

import com.tortemex.news2.bean.Comment;

import java.util.ArrayList;

/**
 * Replies sent from this device that the server's lists may not show yet; each is kept under the id
 * of the comment it answers until a fetched page holds it.
 */
public class CommentCache {
    private static final CommentCache INSTANCE = new CommentCache();
    private final ArrayList<Comment> comments = new ArrayList<>();

    public static CommentCache getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Comment comment) {
        comments.add(comment);
    }

    /** A copy of the kept replies. */
    public synchronized ArrayList<Comment> getComments() {
        return new ArrayList<>(comments);
    }

    /** Drops the replies kept under commentId. */
    public synchronized void removeReplies(String commentId) {
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (commentId != null && commentId.equals(comments.get(i).getComment_id())) {
                comments.remove(i);
            }
        }
    }
}

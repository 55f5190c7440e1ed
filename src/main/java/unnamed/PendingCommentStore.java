/*
 * One process-wide instance maps a document id to its sent comments, with both methods locked on
 * that instance. Saving replaces the whole list for the id.
 */
package unnamed;

import com.tortemex.news2.bean.Comment;

import java.util.ArrayList;
import java.util.HashMap;

/** The comments sent from the article page, by document id, for as long as the app runs. */
public class PendingCommentStore {
    private static final PendingCommentStore INSTANCE = new PendingCommentStore();
    private final HashMap<String, ArrayList<Comment>> comments = new HashMap<String, ArrayList<Comment>>();

    public static PendingCommentStore getInstance() {
        return INSTANCE;
    }

    public synchronized ArrayList<Comment> getComments(String docId) {
        ArrayList<Comment> list = comments.get(docId);
        // An unknown id gives a fresh empty list, not null. Both reading and saving copy the list,
        // so the store's list and a caller's list never change each other.
        return list == null ? new ArrayList<Comment>() : new ArrayList<Comment>(list);
    }

    public synchronized void saveComments(String docId, ArrayList<Comment> sent) {
        if (docId != null && sent != null) {
            comments.put(docId, new ArrayList<Comment>(sent));
        }
    }
}

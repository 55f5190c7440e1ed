/*
 * An adapter that places one prebuilt article view at row 0 and the comment rows after it. It
 * counts comments only while they are enabled and not loading, and it uses two view types so the
 * article view is never recycled as a comment row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.bean.Comment;

import java.util.ArrayList;

/**
 * The article page's list: row 0 is the article itself, then the hottest comments, then the newest.
 * While the comments load, or when comments are off (an offline article with none), only the article shows.
 */
public class CommentListAdapter extends BaseAdapter {
    private final Context context;
    private final View articleView;
    private final boolean offline;
    /**
     * Both lists start empty; the setters replace them with the given lists rather than copying
     * them.
     */
    private ArrayList<Comment> newest = new ArrayList<Comment>();
    private ArrayList<Comment> hottest = new ArrayList<Comment>();
    private DetailCopyActivity page;
    private boolean loading;
    private boolean commentsEnabled = true;

    public CommentListAdapter(Context context, View articleView, boolean offline) {
        this.context = context;
        this.articleView = articleView;
        this.offline = offline;
    }

    public void setNewestComments(ArrayList<Comment> comments) {
        newest = comments;
    }

    public void setHottestComments(ArrayList<Comment> comments) {
        hottest = comments;
    }

    /** The page the rows belong to (row taps reach it through the list's item listener). */
    public void setCommentActionListener(DetailCopyActivity page) {
        this.page = page;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setCommentsEnabled(boolean enabled) {
        commentsEnabled = enabled;
    }

    /**
     * Both hottest and newest count only when comments are enabled and not loading: 3 hottest and
     * 5 newest give 8, otherwise 0.
     */
    private int commentCount() {
        return commentsEnabled && !loading ? hottest.size() + newest.size() : 0;
    }

    @Override
    public boolean isEmpty() {
        // The list counts as empty when there are no comment rows, even though the article row is
        // always present.
        return commentCount() == 0;
    }

    @Override
    public int getCount() {
        // The extra 1 is the article row, so 3 hottest and 5 newest give 9 rows.
        return 1 + commentCount();
    }

    @Override
    public Object getItem(int position) {
        // The article row has no Comment item, so listeners that look for Comment skip it.
        if (position == 0) {
            return null;
        }
        // Hottest rows come first: with 3 hottest, position 4 gives i 3, which is newest.get(0).
        int i = position - 1;
        return i < hottest.size() ? hottest.get(i) : newest.get(i - hottest.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the article and type 1 a comment row, which keeps the framework from passing
        // the article view as convertView for a comment.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return articleView;
        }
        // Any convertView that is not a TextView is replaced by a new one.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12 dp scaled by density, so 36 px of padding at density 3.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        Comment comment = (Comment) getItem(position);
        // A non-null ip_from is shown before the text as "value: ".
        Object name = comment.getIp_from();
        row.setText((name != null ? name + ": " : "") + comment.getComment_contents());
        return row;
    }
}

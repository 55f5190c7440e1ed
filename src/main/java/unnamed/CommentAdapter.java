/*
 * A ListView adapter for a user's comments that fills one inflated row per UserCenterBean and
 * hands every row action to the page's UserCommentListener. Rows come from setItems or from pages
 * delivered through addData. A reply sent from a row is added straight into that comment's data
 * and the list redraws, so it shows without a reload.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrebex.news.R;
import com.tortemex.news2.usercenter.bean.UserCenterBean;
import com.tortemex.news2.usercenter.bean.UserCenterData;

import java.util.ArrayList;

/**
 * The rows of one user's comment list (the comments of user guid): who wrote it and when, the text,
 * the comments it answers and the replies under it, the article it was written under, and reply,
 * support and share, which the page ({@link UserCommentListener}) carries out.
 */
public class CommentAdapter extends BaseAdapter implements com.jaltavia.view.PageListView.DataListener {
    private final Activity activity;
    private final UserCommentListener listener;
    /**
     * Starts empty, so the adapter works before setItems or addData.
     */
    private ArrayList<UserCenterBean> items = new ArrayList<>();

    public CommentAdapter(Activity activity, UserCommentListener listener, String guid) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The list the rows show; the page adds pages to it and redraws. */
    public void setItems(ArrayList<UserCenterBean> items) {
        // The list is held by reference, not copied, so later changes the page makes to it show on
        // the next redraw.
        this.items = items;
    }

    /** A page the list's pager loaded: its comments join the rows. */
    @Override
    public void addData(Object data) {
        // Data that is not a List is ignored; a List is added unchecked and its elements must be
        // UserCenterBean, or getItem will fail when it casts them.
        if (data instanceof java.util.List) {
            items.addAll((java.util.List<UserCenterBean>) data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Guards against a null list passed to setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public UserCenterBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; otherwise user_comments_list_item is inflated without
        // attaching it to the parent.
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.user_comments_list_item, parent, false);
        final UserCenterBean bean = getItem(position);
        final UserCenterData data = bean.getData();
        ((TextView) row.findViewById(R.id.user_comment_nick)).setText(data.getNikename());
        ((TextView) row.findViewById(R.id.user_comment_date)).setText(data.getComment_date());
        ((TextView) row.findViewById(R.id.user_comment_content)).setText(data.getComment_contents());
        ((TextView) row.findViewById(R.id.user_comment_doc)).setText(data.getDoc_name());

        // The quoted floors come first and then the replies, one line each, and the view is hidden
        // when neither adds a line.
        StringBuilder thread = new StringBuilder();
        appendLines(thread, data.getFloor());
        appendLines(thread, data.getReplys());
        TextView replies = row.findViewById(R.id.user_comment_replies);
        replies.setText(thread);
        replies.setVisibility(thread.length() > 0 ? View.VISIBLE : View.GONE);

        // Called by the page once a reply is sent; the reply is appended to this comment with the
        // signed-in user's uid and nickname from UserAccountPrefs, creating the replies list if it
        // is null, then the list redraws.
        final ReplyListener replyListener = content -> {
            UserCenterData reply = new UserCenterData();
            reply.setComment_contents(content);
            reply.setGuid(UserAccountPrefs.getInstance().getString("uid"));
            reply.setNikename(UserAccountPrefs.getInstance().getString("nickname"));
            if (data.getReplys() == null) {
                data.setReplys(new ArrayList<>());
            }
            data.getReplys().add(reply);
            notifyDataSetChanged();
        };
        // The reply button and a tap on the thread both give the page this comment and the
        // callback above.
        row.findViewById(R.id.user_comment_reply).setOnClickListener(v -> listener.onReply(data, replyListener));
        replies.setOnClickListener(v -> listener.onReplyInConversation(data, replyListener));
        TextView support = row.findViewById(R.id.user_comment_support);
        // The label follows the data's supported flag; the page's onSupport receives the tapped
        // view and the bean.
        support.setText(data.isSupported() ? R.string.user_comment_supported : R.string.user_comment_support);
        support.setOnClickListener(v -> listener.onSupport(v, bean));
        row.findViewById(R.id.user_comment_share).setOnClickListener(v -> listener.onShare(bean));
        row.findViewById(R.id.user_comment_doc).setOnClickListener(v -> listener.onOpenArticle(bean));
        return row;
    }

    /**
     * Adds "name：text" lines with a full-width colon, skips entries with empty text and puts a
     * newline only between lines: floor [A "hi"] and replies [B "", C "ok"] give "A：hi\nC：ok".
     */
    private static void appendLines(StringBuilder out, ArrayList<UserCenterData> list) {
        if (list == null) {
            return;
        }
        for (UserCenterData item : list) {
            if (TextUtils.isEmpty(item.getComment_contents())) {
                continue;
            }
            if (out.length() > 0) {
                out.append('\n');
            }
            out.append(item.getNikename()).append("：").append(item.getComment_contents());
        }
    }
}

package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.UserMsgActivity;
import com.tortemex.news2.bean.UserMsgListItem;

/**
 * The rows of the "my messages" page: a reply to the user's comment (who wrote it, what, under which
 * article), a live message kept while the page was closed, and the -2 row that separates the unread
 * messages from the read ones. A tap on the name opens that user's comments, a tap on the row the comment.
 */
public class UserMsgListAdapter extends BaseListAdapter<UserMsgListItem> {

    private final UserMsgActivity activity;

    public UserMsgListAdapter(Context context, UserMsgActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItems().get(position).getType() == -2 ? 1 : 0;
    }

    @Override
    protected int getLayoutId(int position) {
        return getItemViewType(position) == 1 ? R.layout.user_msg_list_separator : R.layout.user_msg_list_item;
    }

    @Override
    protected void bindView(int position, View convertView) {
        if (getItemViewType(position) == 1) {
            return;
        }
        final UserMsgListItem item = getItems().get(position);
        TextView name = convertView.findViewById(R.id.user_msg_nickname);
        TextView content = convertView.findViewById(R.id.user_msg_content);
        TextView doc = convertView.findViewById(R.id.user_msg_doc_title);
        UserMsgListItem.DataBean data = item.getData();
        if (data == null) {
            // a live message: its text only, nothing to open
            name.setText("");
            content.setText(item.getMessage());
            doc.setText("");
            name.setOnClickListener(null);
            convertView.setOnClickListener(null);
            return;
        }
        name.setText(data.getNickname());
        content.setText(data.getContent());
        doc.setText(data.getDoc_name());
        name.setOnClickListener(v -> UserMsgActivity.openCommentsPageFor(activity, item));
        convertView.setOnClickListener(v -> UserMsgActivity.openCommentDetailFor(activity, item, false));
    }
}

/*
 * Builds the rows of a list of stored articles in code, with no layout file. Each row is a
 * vertical LinearLayout holding a title TextView and a comment-count TextView. Rows are made once
 * and reused. On every call, getView fills in the item's title, its title colour and its count.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrebex.news.R;
import com.tortemex.news2.bean.OfflineChannelItemBean;

import java.util.List;

/**
 * The rows of a channel read offline: each stored article's title, in its read colour, and its
 * comment count.
 */
public class OfflineChannelAdapter extends BaseAdapter {

    private final Context context;
    private final List<OfflineChannelItemBean> items;

    public OfflineChannelAdapter(Context context, List<OfflineChannelItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
        return items == null ? 0 : items.size();
    }

    @Override
    public OfflineChannelItemBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views come from this adapter, so each is a row built below.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // 12dp converted to pixels; at density 2 this gives 24 px of padding on every side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(context);
            title.setId(R.id.channel_left_text);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            row.addView(title);
            TextView comments = new TextView(context);
            comments.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            row.addView(comments);
        }
        OfflineChannelItemBean item = getItem(position);
        // The children are read by index, so the order of the addView calls above must stay title
        // first, count second.
        TextView title = (TextView) row.getChildAt(0);
        TextView comments = (TextView) row.getChildAt(1);
        title.setText(item.getTitle());
        title.setTextColor(item.getTitleColor(context));
        // A count such as "35" shows as "35评"; an empty or null count hides the line, and the row
        // shrinks to its title.
        comments.setText(TextUtils.isEmpty(item.getCommentsall()) ? "" : item.getCommentsall() + "评");
        comments.setVisibility(TextUtils.isEmpty(item.getCommentsall()) ? View.GONE : View.VISIBLE);
        return row;
    }
}

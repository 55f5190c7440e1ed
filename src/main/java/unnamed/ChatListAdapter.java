/*
 * Builds each chat row of a match in code rather than from a layout: a vertical LinearLayout with
 * a grey header line and a black message line. Rows are recycled, so the two TextViews are created
 * once per row and only their text is refreshed for each position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.sport_live_new.entity.SportLiveNewForChatItem;

/**
 * The rows of a match's chat: who wrote, when, and what.
 */
public class ChatListAdapter extends BaseItemAdapter<SportLiveNewForChatItem> {

    public ChatListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes any recycled view is a row built below, a LinearLayout whose child 0 is
        // the header and child 1 the message.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // Ten dp becomes device pixels, so on a screen of density 3 each side gets 30 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            TextView name = new TextView(context);
            name.setTextColor(Color.GRAY);
            row.addView(name);
            TextView content = new TextView(context);
            content.setTextColor(Color.BLACK);
            row.addView(content);
        }
        SportLiveNewForChatItem item = getItem(position);
        // The child indexes follow the order of the addView calls above.
        TextView name = (TextView) row.getChildAt(0);
        TextView content = (TextView) row.getChildAt(1);
        // A missing name becomes "" and a missing time is left out, so "fan" at "20:15" reads "fan
        // 20:15" and "fan" alone reads "fan".
        String who = TextUtils.isEmpty(item.getUname()) ? "" : item.getUname();
        name.setText(TextUtils.isEmpty(item.getTime()) ? who : who + "  " + item.getTime());
        content.setText(item.getContent());
        return row;
    }
}

/*
 * RecyclerView adapter over FreshNewsFeed items. createHolder inflates the same row for every view
 * type, and bindHolder fills that row's two text views from the item's data.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavia.form.CommenRecyclerAdapter;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.FreshNewsFeed;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;

import java.util.List;

/** The rows of an account's newest posts: each post's title over the account's name. */
public class FreshNewsAdapter extends CommenRecyclerAdapter<FreshNewsFeed> {

    public FreshNewsAdapter(Context context, int displayMode, Channel channel, String ref) {
        // one row layout for every mode, channel and ref
        super(context);
    }

    @Override
    public BaseChannelViewHolder createHolder(ViewGroup parent, int viewType) {
        // viewType is not read, so every row uses item_fresh_news. Passing false for attachToRoot
        // leaves adding the row to the RecyclerView itself.
        return new BaseChannelViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_fresh_news, parent, false));
    }

    @Override
    public void bindHolder(View itemView, BaseChannelViewHolder holder, int position, List<Object> payloads) {
        // A missing item, or an item with no data, binds two empty texts instead of failing.
        // Payloads are not used: every bind sets both texts in full.
        FreshNewsFeed feed = getItem(position);
        FreshNewsFeed.FeedData data = feed == null ? null : feed.getData();
        ((TextView) itemView.findViewById(R.id.title)).setText(data == null ? "" : data.getTitle());
        ((TextView) itemView.findViewById(R.id.source)).setText(data == null ? "" : data.getSub_name());
    }
}

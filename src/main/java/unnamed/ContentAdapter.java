/*
 * A list adapter over channels. setItems swaps the list and refreshes the view, and each row shows
 * the channel's name and an added or add label from ChannelRepository.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;

import java.util.ArrayList;
import java.util.List;

/** The channel column of the channel square: each channel's name over whether it is among the user's channels. */
public class ContentAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Subscription is asked for each time a row is bound, so calling notifyDataSetChanged after a
     * subscribe updates the labels.
     */
    private final ChannelRepository channelRepository = new ChannelRepository();
    private List<Channel> items = new ArrayList<>();

    public ContentAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Channel> items) {
        // null becomes an empty list, so getCount returns 0 instead of failing.
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Channel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when setItems reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses one layout, so any recycled view can be reused.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        // Subscription is matched by name, so two channels with the same name show the same label.
        Channel channel = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(channel.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(channelRepository.isSubscribedByName(channel.getName())
                ? R.string.channel_square_added : R.string.channel_square_add);
        return view;
    }
}

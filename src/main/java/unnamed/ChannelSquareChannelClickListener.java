/*
 * A tap looks up the channel in the adapter view and hands it to a new ChannelRepository's
 * switchChannel. The callback it passes updates the screen with the outcome.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.ChannelSquareActivity;
import com.tortemex.news2.bean.Channel;

/** A tap on a channel of the channel square adds it to the user's channels, or takes it out again. */
public class ChannelSquareChannelClickListener implements AdapterView.OnItemClickListener {

    private final ChannelSquareActivity activity;

    public ChannelSquareChannelClickListener(ChannelSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        // The cast expects every item in the adapter to be a Channel.
        Channel channel = (Channel) parent.getItemAtPosition(position);
        new ChannelRepository().switchChannel(channel, new ChannelSelectCallback() {
            @Override
            public void onShow() {
                // onShow only shows the channel_edit_full text as a toast. The list is left
                // unchanged.
                ToastUtil.show(activity, activity.getString(R.string.channel_edit_full));
            }

            @Override
            public void onHide() {
            }

            // After a pick or a deselect, the channel list is redrawn so its rows show the new
            // choice. The cast expects a BaseAdapter.
            @Override
            public void onChannelPicked(Channel picked) {
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onChannelDeselected(Channel deselected) {
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            }
        });
    }
}

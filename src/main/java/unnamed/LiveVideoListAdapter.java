/*
 * Shows the channel list of the live video screen and reuses recycled rows. The activity's static
 * accessors say which position is selected; getView highlights that row and registers it as the
 * selected item view, and it resets the style of every other row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.LiveVideoActivity;
import com.tortemex.news2.bean.VideoListItem;

import java.util.ArrayList;
import java.util.List;

/** The live channels of LiveVideoActivity: one row a channel, the playing one highlighted. */
public class LiveVideoListAdapter extends BaseAdapter {

    private final LiveVideoActivity activity;
    private final Context appContext;
    /**
     * Starts empty; setData may replace it with null, which getCount treats as zero rows.
     */
    private List<VideoListItem> data = new ArrayList<>();

    public LiveVideoListAdapter(LiveVideoActivity activity, Context appContext) {
        this.activity = activity;
        this.appContext = appContext;
    }

    public void setData(List<VideoListItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not stay stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against the parent with attachToRoot false gives the list's layout params
        // without adding the view; a convertView is reused as it is.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.live_video_list_item, parent, false);
        VideoListItem item = data.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(item.getLivingTitle(appContext));
        // the selected channel plays, the first one when the screen opens
        if (position == LiveVideoActivity.getSelectedPosition(activity)) {
            LiveVideoActivity.highlightItem(activity, LiveVideoActivity.setSelectedItemView(activity, view));
        } else if (view != null) {
            // A recycled row may still carry the highlight from its earlier position, so each row
            // that is not selected gets its style reset.
            LiveVideoActivity.resetItemStyle(activity, view);
        }
        return view;
    }
}

package unnamed;

import android.content.Context;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.Comparator;

/** Orders news items newest first by their time (items without one last). */
public class TimeComparator implements Comparator<ChannelItemBean> {

    public TimeComparator(Context context) {
    }

    @Override
    public int compare(ChannelItemBean a, ChannelItemBean b) {
        String ta = a.getTimelineTime() == null ? "" : a.getTimelineTime();
        String tb = b.getTimelineTime() == null ? "" : b.getTimelineTime();
        return tb.compareTo(ta);
    }
}

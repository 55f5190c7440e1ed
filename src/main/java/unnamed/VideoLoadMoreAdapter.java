/*
 * Binds the load-more row at the end of a video list. The row only sizes its text and reports
 * taps, leaving the actual loading to whoever handles the reporter's events.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.calrebex.news.R;

/**
 * 功能描述：视频信息流列表加载更多的view和数据适配类
 */
public class VideoLoadMoreAdapter extends BaseChannelItem {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public LoadMoreViewHolder findHeaderLayout(View itemView) {
        return new LoadMoreViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) return;
        LayoutUtils.setTitleTextSize(((LoadMoreViewHolder) holder).text);
        ((LoadMoreViewHolder) holder).itemView.setOnClickListener(view -> findFooterLayout(view));
    }

    /**
     * Tap handler for the row: does nothing without a reporter. Otherwise it sends
     * "relative_video_check_more_button_click" with the position field as read at tap time, the
     * statistic position and the data.
     */
    private void findFooterLayout(View view) {
        if (reporter == null) return;
        ItemEventListener.ItemEvent event = new ItemEventListener.ItemEvent("relative_video_check_more_button_click", position, statisticPosition, data);
        reporter.onItemEvent(event);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.video_load_more_layout;
    }

    static class LoadMoreViewHolder extends BaseChannelViewHolder {
        TextView text;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}

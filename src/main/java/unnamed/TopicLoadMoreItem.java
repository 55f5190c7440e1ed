/*
 * Renders the load-more row at the bottom of a topic list. createHolder wraps the inflated layout
 * in a holder that finds its text view. bindViews sizes that text and makes the whole row
 * clickable, so that a click reports an event through the reporter when one is set.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.calrebex.news.R;

/**
 * 列表加载更多
 */
public class TopicLoadMoreItem extends BaseChannelItem {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public LoadMoreHolder findHeaderLayout(View view) {
        return new LoadMoreHolder(view);
    }

    static class LoadMoreHolder extends BaseChannelViewHolder {
        TextView text;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        LayoutUtils.setTitleTextSize(((LoadMoreHolder) holder).text);
        bindMoreClick(itemView, position);
    }

    /**
     * Each bind replaces the row's listener. The position is captured at bind time, so the event
     * carries the index the row had when it was last bound. With no reporter, a click does
     * nothing.
     */
    public void bindMoreClick(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reporter == null) {
                    return;
                }
                ItemEventListener.ItemEvent event = new ItemEventListener.ItemEvent("topic_review_check_more_button_click", position, statisticPosition, data);
                reporter.onItemEvent(event);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.video_load_more_bottom_layout;
    }
}

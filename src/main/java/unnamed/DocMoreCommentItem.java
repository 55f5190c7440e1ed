/*
 * Renders a load-more-comments row. The holder finds the button view once when it is created.
 * Binding makes a click on that button send an item event to the reporter, and the row does no
 * loading itself.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.calrebex.news.R;

public class DocMoreCommentItem extends BaseChannelItem<DocMoreCommentItem.LoadMoreHolder,ItemData<?>> {

    @Override
    public LoadMoreHolder createHolder(View rootView) {
        return findHeaderLayout(rootView);
    }

    public LoadMoreHolder findHeaderLayout(View rootView) {
        return new LoadMoreHolder(rootView);
    }

    @Override
    protected void bindViews() {
        // When the base class reports the data as invalid, no listener is set and the row ignores
        // taps.
        if (isDataInvalid()) {
            return;
        }
        // 底部加载更多点击
        itemHolder.loadMoreView.setOnClickListener(view -> findFooterLayout(view));
    }

    /**
     * Builds an item event tagged load_more_comment_button_click that carries the row's position,
     * its statistic position and its data, then hands it to the reporter; when no reporter is
     * attached the click is dropped silently.
     */
    private void findFooterLayout(View view) {
        if (reporter == null) {
            return;
        }
        ItemEventListener.ItemEvent event = new ItemEventListener.ItemEvent("load_more_comment_button_click", position, statisticPosition, data);
        reporter.onItemEvent(event);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.doc_more_comment_down_item;
    }

    static class LoadMoreHolder extends BaseChannelViewHolder {
        View loadMoreView;

        public LoadMoreHolder(View rootView) {
            super(rootView);
            // Looked up once by id at creation; bindViews dereferences it directly, so
            // doc_more_comment_down_item must contain load_more_comment.
            loadMoreView = rootView.findViewById(R.id.load_more_comment);
        }
    }
}

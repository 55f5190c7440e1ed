/*
 * Renders the "check more" row under a detail page's related-news list. Tapping anywhere on the
 * row sends a "doc_check_more_button_click" item event to the reporter, carrying the card's
 * position, statisticPosition and data; no event is sent when no reporter is set.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.calrebex.news.R;

/**
 * 详情页底部，相关新闻列表的查看更多按钮
 */
public class DocCheckMoreRender extends ChannelCardBase  {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_doc_relative_check_more;
    }

    public DocCheckMoreHolder findHeaderLayout(View itemView) {
        return new DocCheckMoreHolder(itemView);
    }

    @Override
    protected void bindViews() {
        // With invalid data no listener is set, so a recycled itemView keeps whatever listener an
        // earlier bind gave it.
        if (isDataInvalid()) return;

        //更多
        ((DocCheckMoreHolder) holder).itemView.setOnClickListener((v) -> {
            findFooterLayout(v);

        });
    }

    private void findFooterLayout(View v) {
        if (reporter == null) {
            return;
        }
        // The event carries the whole data object, so the reporter can tell which card was tapped.
        reporter.onItemEvent(new ItemEventListener.ItemEvent(
                "doc_check_more_button_click",
                position, statisticPosition, data));
    }

    static class DocCheckMoreHolder extends BaseChannelViewHolder {
        View checkMoreView;

        public DocCheckMoreHolder(View itemView) {
            super(itemView);
            checkMoreView = itemView.findViewById(R.id.doc_relation_check_more);
        }
    }
}

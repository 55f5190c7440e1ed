/*
 * Renders a "more comments" row that shows a count from a MoreCommentItemBean. A tap goes to the
 * DeprecatedMoreCommentItem wrapper's listener when one is present, otherwise to
 * clickHandler.onMoreComments, and then records a readreply statistic with the bean's comment id.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.comment.new_comment.MoreCommentHolder;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MoreCommentItem extends BaseChannelItem {

    /**
     * Set by DeprecatedMoreCommentItem before it binds this handler; when it is null, taps fall
     * back to clickHandler.
     */
    private DeprecatedMoreCommentItem wrapper;

    @Override
    public BaseChannelViewHolder createHolder(View containerView) {
        return findHeaderLayout(containerView);
    }

    public void setWrapper(DeprecatedMoreCommentItem wrapper) {
        this.wrapper = wrapper;
    }

    public MoreCommentHolder findHeaderLayout(View v) {
        return new MoreCommentHolder(v);
    }

    @Override
    protected void bindViews() {
        // Returns without setting text or a listener, so the row keeps its previous bind's state.
        if (isDataInvalid()) {
            return;
        }

        final MoreCommentItemBean bean = (MoreCommentItemBean) data.getData();
        if (bean == null) {
            return;
        }

        ((MoreCommentHolder) itemHolder).commentNumView.setText(context.getString(
                R.string.doc_more_comment_num,
                String.valueOf(bean.getCommentNum())));

        // The listener is replaced on each bind and captures only the bean from that bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The wrapper route needs both a wrapper and its listener; otherwise a non-null
                // clickHandler receives the bean.
                if (wrapper != null && wrapper.getListener() != null) {
                    wrapper.getListener().onItemClick(itemView, view, wrapper, position);
                } else if (clickHandler != null) {
                    clickHandler.onMoreComments(bean);
                }
                // Recorded after either route and also when neither exists, so every tap counts as
                // a readreply.
                new ActionStatistic.Builder()
                        .addType(StatisticUtil.StatisticRecordAction.readreply)
                        .addId(bean.getCommentId())
                        .builder().runStatistics();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public int getLayoutRes() {
        return R.layout.more_comment_item_view;
    }
}

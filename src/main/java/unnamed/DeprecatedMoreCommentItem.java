/*
 * Adapts a MoreCommentItemBean to the older BaseChannelItem2 API by handing layout, holder
 * creation and binding to a render handler from RenderHandlerFactory. Each bindView gets a fresh
 * handler for view type 110. When that handler is a MoreCommentItem it receives this item as its
 * wrapper, and the bean is then bound through a ChannelItemContext.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.module_list.data.ItemData;

import java.util.List;

@Deprecated
public class DeprecatedMoreCommentItem extends BaseChannelItem2<MoreCommentItemBean> {

    /**
     * This handler is keyed by getAdapterType() and answers getLayoutRes and createHolder until
     * bindView replaces it.
     */
    private BaseChannelItem delegate = RenderHandlerFactory.createRenderHandler(getAdapterType());

    public DeprecatedMoreCommentItem(MoreCommentItemBean data) {
        super(data);
    }

    @Override
    public int getLayoutRes() {
        return delegate.getLayoutRes();
    }

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return delegate != null ? delegate.createHolder(view) : null;
    }

    @Override
    public void bindView(Context context, View parentView,
                         BaseChannelViewHolder holder, int position, String section) {
        MoreCommentItemBean data = getData();
        // A new handler is built on every bind, so the wrapper link is always set on the instance
        // that is about to bind. Any state the earlier handler held is dropped.
        delegate = RenderHandlerFactory.createRenderHandler(getViewType());
        // Lets MoreCommentItem send row taps to this item's listener instead of its own
        // clickHandler.
        if (delegate instanceof MoreCommentItem) {
            ((MoreCommentItem) delegate).setWrapper(this);
        }
        delegate.bind(new ChannelItemContext(
                context,
                parentView,
                position,
                holder,
                new ItemData<>(data),
                null
        ), (List) null);
    }

    @Override
    public int getViewType() {
        return 110;
    }
}

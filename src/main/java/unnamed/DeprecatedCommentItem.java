/*
 * Adapts a CommentNewItemBean to the older BaseChannelItem2 API. It forwards layout, holder
 * creation and binding to a render handler that RenderHandlerFactory builds for view type 109, and
 * bindView wraps the bean in ItemData inside a ChannelItemContext.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.module_list.data.ItemData;

import java.util.List;

@Deprecated
public class DeprecatedCommentItem extends BaseChannelItem2<CommentNewItemBean> {

    /**
     * Field initializers run after super(data) returns, and getViewType() returns a constant, so
     * the handler chosen here never depends on the bean.
     */
    private BaseChannelItem delegate = RenderHandlerFactory.createRenderHandler(getViewType());

    public DeprecatedCommentItem(CommentNewItemBean data) {
        super(data);
    }

    @Override
    public int getLayoutRes() {
        return delegate.getLayoutRes();
    }

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        // Returns null instead of a holder when the factory produced no handler.
        return delegate != null ? delegate.createHolder(view) : null;
    }

    @Override
    public void bindView(Context context, View parentView,
                         BaseChannelViewHolder holder, int position, String section) {
        CommentNewItemBean data = getData();
        // Done before bind so the handler already holds this item while binding runs.
        if (delegate instanceof SecondCommentItem) {
            ((SecondCommentItem) delegate).setCallback(this);
        }

        // The section argument is not passed on, and both the context's last field and the payload
        // list are null.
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
        return 109;
    }
}

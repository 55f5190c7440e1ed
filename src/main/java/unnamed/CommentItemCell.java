/*
 * Deprecated list cell that shows one comment bean by handing layout, holder creation and binding
 * to a render handler that the factory builds for view type 108. The handler built at construction
 * answers layout and holder requests. Each bindView builds a fresh handler, makes this cell its
 * callback when it is a MainCommentItem, and binds the bean wrapped as item data.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.module_list.data.ItemData;

import java.util.List;

/**
 * 评论item
 */
@Deprecated
public class CommentItemCell extends BaseChannelItem2<CommentNewItemBean> {

    /**
     * Runs after the super constructor returns; getViewType returns a constant, so this handler
     * matches the one bindView rebuilds.
     */
    private BaseChannelItem delegate = RenderHandlerFactory.createRenderHandler(getViewType());

    private EventCallBack eventCallBack;

    public CommentItemCell(CommentNewItemBean comment) {
        super(comment);
    }

    /** Told of taps on the comment row this cell shows; without one the row handles them itself. */
    public interface EventCallBack {
        void onItemClick(View itemView, View clickedView, CommentItemCell cell, int position);

        void onItemLongClick(View itemView, View clickedView, CommentItemCell cell, int position);

        void onMoreClick(View itemView);
    }

    public EventCallBack getEventCallBack() {
        return eventCallBack;
    }

    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    @Override
    public int getLayoutRes() {
        return delegate.getLayoutRes();
    }

    @Override
    public BaseChannelViewHolder createHolder(View rootView) {
        // Returns null instead of a holder when the factory gave no handler.
        return delegate!=null ? delegate.createHolder(rootView) :null;
    }

    @Override
    public void bindView(Context context, View layoutView, BaseChannelViewHolder baseViewHolder, int position, String pageStatisticName) {
        CommentNewItemBean commentBean = this.getData();
        // Replaces the handler on every bind, so binding never reuses state from an earlier bind
        // of this cell.
        delegate = RenderHandlerFactory.createRenderHandler(getViewType());
        if(delegate instanceof MainCommentItem){
            ((MainCommentItem) delegate).setCallback(this);
        }
        // The bean is wrapped in a new ItemData, and the payload list is passed as null.
        delegate.bind(new ChannelItemContext(context ,layoutView ,position ,baseViewHolder ,new ItemData<>(commentBean) , null ) , (List) null);
    }

    @Override
    public int getViewType() {
        // The same value feeds the factory both at construction and at each bind.
        return 108;
    }
}

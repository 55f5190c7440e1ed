/*
 * Base for a list item that wraps one data object of type T and carries a click listener, a string
 * tag and selected and expanded flags that callers set and read. Binding goes through bindView,
 * which forwards to onBind, an empty hook that subclasses may override. createHolder returns null
 * unless a subclass overrides it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;

@Deprecated
public abstract class BaseChannelItem2<T> implements ItemModel, CommentItem {

    private String tag;
    protected T data;
    protected ItemClickListener listener;

    private boolean selected;
    private boolean expanded;
    public BaseChannelItem2(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public final int getAdapterType() {
        return getViewType();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public void bindView(Context context, View parentView, BaseChannelViewHolder vh, int position, String channelCode) {
        // The view holder vh is not passed on, so onBind overrides only receive the context,
        // parent view, position and channel code.
        onBind(context, parentView, position, channelCode);
    }

    public BaseChannelViewHolder createHolder(View parentView) {
        // Returns null by default, so callers must handle a missing holder unless the subclass
        // overrides this.
        return null;
    }

    public boolean isDismissible() {
        return false;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void onBind(Context context, View parentView, int position, String channelCode) {

    }

    public String getTag() {
        return tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Set through setListener. Implementations must provide the first three methods; the last
     * three have empty defaults and can be left out.
     */
    public interface ItemClickListener {
        void onItemClicked(View view);

        void onMoreClicked(View view, View anchor, BaseChannelItem2 item, int position);

        void onLessClicked(View view, View anchor, BaseChannelItem2 item, int position);

        default void onItemClick(View view, View clicked, BaseChannelItem2 item, int position) {
        }

        default void onItemLongClick(View view, View clicked, BaseChannelItem2 item, int position) {
        }

        default void onReplyClick(View view) {
        }
    }

    public abstract int getLayoutRes();

    public abstract int getViewType();
}

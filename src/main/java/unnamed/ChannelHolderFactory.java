/*
 * Builds list view holders by inflating an item's own layout into a shared container layout with
 * header and footer areas, then passing the container to the item so it can create its holder.
 * createViewHolderByType first resolves the item from the view type through RenderHandlerFactory.
 * createCustomViewHolder follows the same steps with a separate container layout. A null holder is
 * logged and still returned, so callers must handle null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.calrebex.news.R;

public class ChannelHolderFactory {

    /**
     * 根据View类型创建ViewHolder
     *
     * @param parent   父容器
     * @param viewType 视图类型
     * @return BaseChannelViewHolder
     */
    public static BaseChannelViewHolder createViewHolderByType(@NonNull ViewGroup parent, int viewType) {
        // The resolved handler goes straight into createViewHolder, which expects it to be
        // non-null.
        BaseChannelItem handler = RenderHandlerFactory.createRenderHandler(viewType);
        return createViewHolder(parent, handler);
    }

    /**
     * 根据Item Handler创建ViewHolder
     *
     * @param parent 父容器
     * @param item   Item实现类
     * @return BaseChannelViewHolder
     */
    public static BaseChannelViewHolder createViewHolder(@NonNull ViewGroup parent, @NonNull BaseChannelItem item) {
        // The container is inflated with attachToRoot false, so it gets the parent's layout params
        // but is not added to the parent here.
        Context context = parent.getContext();
        // 1、创建外层容器
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.item_with_header_footer, parent, false);
        // 2、创建内容View
        ViewGroup contentWrapper = rootView.findViewById(R.id.item_content_wrapper);
        // Layout params come from rootView, but the view is added to the content wrapper, not to
        // rootView.
        View contentView = LayoutInflater.from(context).inflate(
                item.getLayoutRes(), rootView, false);
        if (contentView != null) {
            contentWrapper.addView(contentView);
        }
        // 3、创建ViewHolder
        BaseChannelViewHolder viewHolder = item.createHolder(rootView);
        // The holder receives the whole container, header and footer areas included, rather than
        // only the content view.
        if(viewHolder == null) {
            AppLogger.error(RenderHandlerFactory.TAG, "viewHolder is null, please check Handler getViewHolderClass method.");
        }
        return viewHolder;
    }


    // 自定义模块创建holder
    public static BaseChannelViewHolder createCustomViewHolder(@NonNull ViewGroup parent, @NonNull BaseChannelItem item) {
        // Same three steps as createViewHolder, but it uses the custom container layout and
        // inflates the content against the wrapper itself.
        Context context = parent.getContext();
        // 1、创建外层容器
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.item_with_header_footer_for_custom_item, parent, false);
        // 2、创建内容View
        ViewGroup contentWrapper = rootView.findViewById(R.id.item_content_wrapper_for_custom_item);
        View contentView = LayoutInflater.from(context).inflate(
                item.getLayoutRes(),contentWrapper, false);
        if (contentView != null) {
            contentWrapper.addView(contentView);
        }
        // 3、创建ViewHolder
        BaseChannelViewHolder viewHolder = item.createHolder(rootView);
        // As in createViewHolder, a null holder is only logged and then returned.
        if(viewHolder == null) {
            AppLogger.error(RenderHandlerFactory.TAG, "viewHolder is null, please check Handler getViewHolderClass method.");
        }
        return viewHolder;
    }
}

package unnamed;

import android.view.View;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;

/**
 * A list row renderer written against the older handler calls (getViewHolderClass,
 * getResourceLayoutId, renderConvertView, holder, itemDataWrapper, convertView, isDataError): it
 * is a {@link BaseChannelItem}, so the channel and module adapters create and bind it like any
 * other row.
 */
public abstract class BaseItemTypeHandler<T extends BaseChannelViewHolder, Data extends ItemData> extends BaseChannelItem<T, Data> {

    protected T holder;
    protected Data itemDataWrapper;
    protected View convertView;

    public abstract T getViewHolderClass(View convertView);

    public abstract int getResourceLayoutId();

    public abstract void renderConvertView();

    @Override
    public T createHolder(View root) {
        return getViewHolderClass(root);
    }

    @Override
    public int getLayoutRes() {
        return getResourceLayoutId();
    }

    @Override
    protected void bindViews() {
        holder = itemHolder;
        itemDataWrapper = data;
        convertView = itemView;
        renderConvertView();
    }

    public boolean isDataError() {
        return isDataInvalid();
    }
}

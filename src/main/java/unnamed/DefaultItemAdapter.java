/*
 * Fallback list item: it inflates the default_item layout, wraps it in a plain
 * BaseChannelViewHolder and binds nothing, so it shows no item data.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.calrebex.news.R;

public class DefaultItemAdapter extends BaseChannelItem<BaseChannelViewHolder, ItemData> {

    @Override
    public int getLayoutRes() {
        return R.layout.default_item;
    }

    @Override
    protected void bindViews() {
        //doNothing
    }

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return new BaseChannelViewHolder(view);
    }

}

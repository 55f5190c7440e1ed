/*
 * Placeholder item for EmptyData that uses a plain holder, inflates default_item and binds
 * nothing.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.bean.module_list.EmptyData;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.calrebex.news.R;

public class DefaultChannelItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<EmptyData>> {

    @Override
    public BaseChannelViewHolder createHolder(View ret) {
        return new BaseChannelViewHolder(ret);
    }

    /**
     * Binds nothing, so the row shows exactly as inflated.
     */
    @Override
    protected void bindViews() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.default_item;
    }
}

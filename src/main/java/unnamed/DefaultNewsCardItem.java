/*
 * Supplies a channel list item that inflates the default news card layout and wraps it in a plain
 * base holder; bindViews is empty, so no data is written into the card's views.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.bean.module_list.EmptyData;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.calrebex.news.R;

public class DefaultNewsCardItem extends BaseChannelItem<BaseChannelViewHolder,ItemData<EmptyData>> {
    @Override
    public BaseChannelViewHolder createHolder(View rootView) {
        return new BaseChannelViewHolder(rootView);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.newscard_default_item;
    }
}

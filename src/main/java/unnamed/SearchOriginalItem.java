/*
 * Binds a search result row that holds a single custom layout for original content. The layout is
 * shown and given the channel id and the item only when the item's style view is "original";
 * otherwise it is hidden.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.widget.SearchOriginalLayout;
import com.calrebex.news.R;

public class SearchOriginalItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public SearchOriginalViewHolder findHeaderLayout(View itemView){
        return new SearchOriginalViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()){
            return;
        }
        ChannelItemBean item = data.getData();
        if (item == null){
            return;
        }
        // The else branch hides the layout, so a recycled holder never shows the content of an
        // earlier item.
        if (TextUtils.equals("original", item.getViewFromStyle())) {
            ((SearchOriginalViewHolder) itemHolder).originalLayout.setVisibility(View.VISIBLE);
            ((SearchOriginalViewHolder) itemHolder).originalLayout.setChannelId(channel.getId());
            ((SearchOriginalViewHolder) itemHolder).originalLayout.setSearchOriginalContent(item);
        } else {
            ((SearchOriginalViewHolder) itemHolder).originalLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.search_item_layout;
    }

    /**
     * Holder whose only view is the original-content layout, looked up in initViews.
     */
    class SearchOriginalViewHolder extends BaseChannelViewHolder {

        SearchOriginalLayout originalLayout;

        SearchOriginalViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            originalLayout = (SearchOriginalLayout) itemView.findViewById(R.id.original_layout);
        }
    }
}

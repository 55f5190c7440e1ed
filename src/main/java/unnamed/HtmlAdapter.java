/*
 * Binds a list row that shows a web URL. createViewHolder builds an HtmlViewHolder on the
 * channel_list_html_url layout. bindViews passes the item's weburl and the channel to that
 * holder's bindData, and skips binding when the data is invalid or its item is null.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.HtmlViewHolder;
import com.calrebex.news.R;

public class HtmlAdapter extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>>{

    @Override
    public BaseChannelViewHolder createHolder(View convertView) {
        return findHeaderLayout(convertView);
    }
    public HtmlViewHolder findHeaderLayout(View view) {
        return new HtmlViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_html_url;
    }

    @Override
    protected void bindViews() {
        // Invalid data or a null item returns here, so the holder keeps whatever it showed last.
        if (isDataInvalid())return;
        ChannelItemBean rowData = data.getData();
        if(rowData == null){
            return;
        }
        String weburl= rowData.getWeburl();
        ((HtmlViewHolder)itemHolder).bindData(weburl,channel);
    }
}

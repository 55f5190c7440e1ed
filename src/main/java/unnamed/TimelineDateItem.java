/*
 * Binds a date divider row in a timeline list: it wraps the view in a TimelineViewHolder and
 * writes the bean's update time into its date text, skipping the bind when the item data or bean
 * is missing.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.TimelineViewHolder;
import com.calrebex.news.R;

public class TimelineDateItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public TimelineViewHolder findHeaderLayout(View view) {
        return new TimelineViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = this.data.getData();
        if (bean == null) {
            return;
        }
        // Only the date text is bound; no clicks are wired.
        ChannelItemRenderUtil.setUpdateTime(context, bean, ((TimelineViewHolder) holder).dateText);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_important_news_date;
    }

}

/*
 * Binds a focus slider list item by passing the item's list position, the channel id and the bean
 * to the slider widget held by FocusSliderViewHolder.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FocusSliderViewHolder;
import com.calrebex.news.R;

public class FocusSliderItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public FocusSliderViewHolder findHeaderLayout(View view) {
        return new FocusSliderViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean bean = data.getData();
        // After the validity and null checks, the topic id falls back to an empty string when
        // there is no channel, while bindData gets the channel as is.
        if (bean == null) {
            return;
        }
        ((FocusSliderViewHolder) itemHolder).slider.setParentPosition(position);
        ((FocusSliderViewHolder) itemHolder).slider.setTopicId(channel != null ? channel.getId() : "");
        ((FocusSliderViewHolder) itemHolder).slider.bindData(bean, channel);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_focus_slider;
    }
}

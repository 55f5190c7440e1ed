/*
 * Binds a single program card with title, intro and thumbnail, and opens the item on a tap
 * anywhere on the card. The channel at bind time is copied into itemChannel, and the click handler
 * opens the item with that copy.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.IfengTvPhtvSoleHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.calrebex.news.R;

public class PhtvSoleChannelItem extends BaseChannelItem<IfengTvPhtvSoleHolder,ItemData<ChannelItemBean>> {

    /**
     * Set in bindViews from the base channel; it stays null until a bind passes both data checks.
     */
    private Channel itemChannel;

    @Override
    public IfengTvPhtvSoleHolder createHolder(View rootView) {
        return findHeaderLayout(rootView);
    }

    public IfengTvPhtvSoleHolder findHeaderLayout(View rootView) {
        return new IfengTvPhtvSoleHolder(rootView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = data.getData();
        if (bean == null) return;

        // Stored before the listener is set, so a later click uses the channel from the most
        // recent successful bind.
        itemChannel = channel;

        // 填充界面元素
        itemHolder.titleText.setText(bean.getTitle());
        itemHolder.descText.setText(bean.getIntro());
        itemHolder.thumbView.setImageUrl(bean.getThumbnail());

        itemHolder.itemView.setOnClickListener(view -> onItemClick(bean, view));
    }

    private void onItemClick(ChannelItemBean bean, View view) {
        // Passes no title view, and passes statisticPosition rather than the list position.
        ChannelItemRenderUtil.bindClickItem(context, bean, null, itemChannel, itemHolder.itemView, statisticPosition);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_ifeng_phtv_sole;
    }
}

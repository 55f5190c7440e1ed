/*
 * Binds the standard news row by handing itself to a NormalChannelBinder both as the item and as
 * the ChannelBindCallback. The onHolderBound hook sets a guideline and onItemBound adjusts the
 * text layout, both through ChannelLayoutHelper. Two refresh hooks redraw only the time text or
 * only the author header, with no full rebind.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.NormalChannelViewHolder2;
import com.tortemex.news2.module_list.data.ItemData;
import com.calrebex.news.R;

public class NormalChannelItem extends BaseChannelItem<NormalChannelViewHolder2,ItemData<ChannelItemBean>> implements ChannelBindCallback {

    @Override
    public NormalChannelViewHolder2 createHolder(View rootView) {
        return findHeaderLayout(rootView);
    }

    public NormalChannelViewHolder2 findHeaderLayout(View rootView) {
        return new NormalChannelViewHolder2(rootView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = data.getData();
        if (bean == null) return;

        // A new binder is created on each bind and receives this object twice, once as the item
        // and once as the callback.
        NormalChannelBinder binder = new NormalChannelBinder(this, itemHolder, this);
        binder.bind();
    }

    @Override
    public void onHolderBound(Context context, NormalChannelViewHolder2 holder, boolean callFromParent) {
        // The guideline gets a fixed 15dp offset and a 0.658 ratio; callFromParent is passed to
        // the helper unchanged.
        int guildlineOffset = DensityUtil.dp2px(15f);
        ChannelLayoutHelper.INSTANCE.applyGuideline(context,
                holder.leftGuideline,
                callFromParent,
                guildlineOffset,
                0.658f);
    }

    @Override
    protected void onRefreshByTime() {
        // Redraws only the time text from the current bean. There is no invalid-data check here,
        // so data must already be set.
        ChannelItemRenderUtil.bindTimeText(data.getData(), itemHolder.itemTime);
    }

    @Override
    protected void onRefreshByFollow() {
        // Redraws only the author header, using statisticPosition for reporting.
        ChannelItemRenderUtil.bindUserHeader(context, data.getData(), itemHolder.itemHeader, channel, statisticPosition);
    }

    @Override
    public void onItemBound(Context context,
                            ChannelItemBean bean,
                            NormalChannelItem item,
                            NormalChannelViewHolder2 holder,
                            boolean callFromParent) {
        // Unlike onHolderBound, this hook checks the data first and does nothing when it is
        // invalid.
        if (isDataInvalid()) {
            return;
        }
        // The custom content wrapper is found through itemView rather than the holder; the adapter
        // type lets the helper choose how to lay out the text for this row.
        View customContainer = itemView.findViewById(R.id.item_content_wrapper_for_custom_item);
        ChannelLayoutHelper.INSTANCE.adjustTextLayout(
                context,
                data.getItemAdapterType(),
                customContainer,
                holder.leftText,
                holder.coreRootLayout,
                callFromParent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_normal_channel_layout;
    }
}

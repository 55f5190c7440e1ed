/*
 * Binds one row of a related-video list from a ChannelItemBean: title, subhead, thumbnail, series
 * tag and rights badge. A recommendation heading is shown only on the row at position 0. Tapping
 * anywhere on the row sends a relative_video_item_click event through the reporter with both the
 * adapter position and the statistic position.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.VideoCollectionRelativeViewHolder;
import com.calrebex.news.R;

public class RelativeVideoCard extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public VideoCollectionRelativeViewHolder findHeaderLayout(View itemView) {
        return new VideoCollectionRelativeViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        // Every later step casts and dereferences itemHolder, so binding stops if no holder has
        // been created yet.
        if (itemHolder == null) {
            return;
        }
        ChannelItemBean itemBean = data.getData();
        // A null bean skips the whole bind. Otherwise the heading text is set on every row but is
        // visible only at position 0, so it appears once above the list.
        if (itemBean == null) {
            return;
        }
        ((VideoCollectionRelativeViewHolder) itemHolder).relativeTitleText
                .setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        ((VideoCollectionRelativeViewHolder) itemHolder).relativeTitleText.setText(itemBean.getRecommendTitle());
        // 整个条目点击
        setItemClickListener(itemView, position);
        ((VideoCollectionRelativeViewHolder) itemHolder).titleText.setText(itemBean.getTitle());
        ((VideoCollectionRelativeViewHolder) itemHolder).descText.setText(itemBean.getSubhead());
        // Thumbnail loading is delegated to ChannelItemRenderUtil using the whole bean.
        ChannelItemRenderUtil.bindThumbnail(((VideoCollectionRelativeViewHolder) itemHolder).thumbnailImage, itemBean);
        LayoutUtils.setTitleTextSize(((VideoCollectionRelativeViewHolder) itemHolder).titleText);
        // The series tag gets 20dp and 48dp converted to pixels for the current display, plus the
        // literal 2, along with the three tag views.
        ChannelItemRenderUtil.bindSeriesTagWithSize(context, ((VideoCollectionRelativeViewHolder) itemHolder).seriesImage,
                ((VideoCollectionRelativeViewHolder) itemHolder).seriesTitleText,
                ((VideoCollectionRelativeViewHolder) itemHolder).seriesTagLayout,
                itemBean.getSeriesTag(),
                DeviceInfoUtils.dpToPx(context, 20.0F),
                DeviceInfoUtils.dpToPx(context, 48.0F),
                2);
        // The VIP badge is driven by the rights icon from the item's style.
        ChannelItemRenderUtil.bindVipShadowIcon(context,
                ((VideoCollectionRelativeViewHolder) itemHolder).vipLayout,
                ((VideoCollectionRelativeViewHolder) itemHolder).vipLabelIcon,
                itemBean.getStyle().getRightsIcon());
    }


    /**
     * The position is captured when the listener is installed, so a click reports the index from
     * the bind that set it.
     */
    public void setItemClickListener(View itemBuyView, int position) {
        itemBuyView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View v) {
        // With no reporter attached, a click is ignored.
        if (reporter == null) {
            return;
        }
        ItemEventListener.ItemEvent event = new ItemEventListener.ItemEvent("relative_video_item_click",
                position, statisticPosition, data);
        reporter.onItemEvent(event);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.video_collection_relative;
    }
}

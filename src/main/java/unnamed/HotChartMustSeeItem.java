/*
 * Renders a must-see hot chart card. After the base item's validity check, bindViews fills in a
 * header keyword from the bean's hot label, the title, a thumbnail with a slide-count badge, a
 * source line and a comment count. Each part reads only from the bean held in this.data and writes
 * into the HotChartMustSeeViewHolder built by createHolder.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.bean.TopLabelBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.HotChartMustSeeViewHolder;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

public class HotChartMustSeeItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View convertView) {
        return findHeaderLayout(convertView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_hot_chart_must_see;
    }

    public HotChartMustSeeViewHolder findHeaderLayout(View itemView) {
        return new HotChartMustSeeViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = this.data.getData();
        if (null == bean)
            return;

        TopLabelBean hotLabel = bean.getHotLabel();
        // When there is no hot label, the header title is not touched, so it keeps whatever text
        // it already had.
        if (null != hotLabel) {
            ((HotChartMustSeeViewHolder) this.itemHolder).headerTitle.setText(hotLabel.getEventKeyword());
        }


        ChannelItemRenderUtil.bindTitleText(this.context, bean, ((HotChartMustSeeViewHolder) this.itemHolder).title, this.channel, itemView, this.statisticPosition);
        // The returned flag is not needed here, because applyMediaThumb already hides the duration
        // view itself when no thumbnail is bound.
        this.applyMediaThumb(bean, this.context, ((HotChartMustSeeViewHolder) this.itemHolder).image, ((HotChartMustSeeViewHolder) this.itemHolder).videoDuration);
        ((HotChartMustSeeViewHolder) this.itemHolder).title.setText(bean.getTitle());
        int color = bean.getTitleColor(context);
        ((HotChartMustSeeViewHolder) this.itemHolder).title.setTextColor(color);

        // The source text falls back to the subscription's category name only when the source is
        // empty. For example, an empty source with a subscription whose catename is "Sports" shows
        // "Sports". If both are empty, the source view is hidden.
        String sourceStr = bean.getSource();
        if (TextUtils.isEmpty(sourceStr) && null != bean.getSubscribe()) {
            sourceStr = bean.getSubscribe().getCatename();
        }
        if (TextUtils.isEmpty(sourceStr)) {
            ((HotChartMustSeeViewHolder) this.itemHolder).source.setVisibility(View.GONE);
        } else {
            ((HotChartMustSeeViewHolder) this.itemHolder).source.setVisibility(View.VISIBLE);
            ((HotChartMustSeeViewHolder) this.itemHolder).source.setText(sourceStr);
        }

        // The label is computed from the bean and the comment view first, then handed to
        // bindCommentCount together with that same view.
        String hotStr = ChannelItemRenderUtil.getCommentsLabel((Object) bean, ((HotChartMustSeeViewHolder) this.itemHolder).comment);
        ChannelItemRenderUtil.bindCommentCount(((HotChartMustSeeViewHolder) this.itemHolder).comment, hotStr);
    }

    /**
     * Binds the thumbnail, and shows the slide-count badge in the duration view only when
     * bindThumbnailSimple reports that an image was bound. Otherwise it sets the duration view to
     * GONE, so no badge shows without an image. Returns that same flag.
     */
    private boolean applyMediaThumb(ChannelItemBean bean, Context context, GalleryListRecyclingImageView thumb, TextView videoDuration) {
        boolean hasImage = ChannelItemRenderUtil.bindThumbnailSimple(bean, context, thumb);
        if (hasImage) {
            ChannelItemRenderUtil.bindSlideCountIcon(context, bean,videoDuration);
        } else {
            videoDuration.setVisibility(View.GONE);
        }
        return hasImage;
    }
}
